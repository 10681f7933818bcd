/*
 * Carries a filter to swap into a TaskRunner when the runner's queue is drained, so the change
 * happens on the thread that does the filtering.
 */
package app.edit.gpu.filter.core;

/**
 * A queued task that makes the runner use the given filter.
 */
public class TaskRunnable implements Runnable {
    public final TaskRunner runner;
    public final ColorFilter filter;

    public TaskRunnable(TaskRunner runner, ColorFilter filter) {
        this.runner = runner;
        this.filter = filter;
    }

    @Override
    public void run() {
        runner.filter = filter;
    }
}
