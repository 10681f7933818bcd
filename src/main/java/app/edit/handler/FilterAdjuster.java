/*
 * Maps a slider percentage onto the type's range and writes the result into the shared filter.
 */
package app.edit.handler;

import app.edit.gpu.filter.core.ColorFilter;

/**
 * Sets a filter's value from a slider percentage (0 to 100) within its type's range.
 */
public class FilterAdjuster {
    public final ColorFilter filter;

    public FilterAdjuster(ColorFilter filter) {
        this.filter = filter;
    }

    public void apply(int percentage) {
        FilterType type = filter.type;
        if (type != null) {
            // Linear: BRIGHTNESS at 75 gives -1 + 2 * 75 / 100 = 0.5. A filter with no type is
            // left alone.
            filter.value = type.start + (type.end - type.start) * percentage / 100.0f;
        }
    }
}
