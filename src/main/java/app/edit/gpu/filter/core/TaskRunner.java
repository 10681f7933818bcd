/*
 * Lets other threads hand in work through enqueue, while runPending, called before each filtering
 * pass, drains that work on the filtering thread.
 */
package app.edit.gpu.filter.core;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Holds the filter in use and the tasks queued for it; queued tasks run, in order, before the
 * next picture is filtered.
 */
public class TaskRunner {
    public ColorFilter filter;
    private final Queue<Runnable> pending = new ArrayDeque<>();

    public TaskRunner(ColorFilter filter) {
        this.filter = filter;
    }

    public void enqueue(Runnable task) {
        synchronized (pending) {
            pending.add(task);
        }
    }

    public void runPending() {
        while (true) {
            Runnable task;
            // The lock covers only the poll, so a task runs unlocked and may enqueue more; this
            // same loop then runs those as well.
            synchronized (pending) {
                task = pending.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }
}
