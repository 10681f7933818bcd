/*
 * Combines its filters' matrices into one, so ImageProcessor can apply the whole list in a single
 * pass over the pixels.
 */
package app.edit.gpu.filter.core;

import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.List;

/**
 * Several filters applied one after another, in the order they were added.
 */
public class FilterChain extends ColorFilter {
    public final List<ColorFilter> filters;

    public FilterChain(List<ColorFilter> filters) {
        // A given list is kept, not copied, so addFilter also changes the caller's list.
        this.filters = filters == null ? new ArrayList<>() : filters;
    }

    public void addFilter(ColorFilter filter) {
        filters.add(filter);
    }

    @Override
    public ColorMatrix getColorMatrix() {
        // An empty list gives the identity.
        ColorMatrix matrix = new ColorMatrix();
        for (ColorFilter filter : filters) {
            // postConcat makes the later filter act on the earlier one's result.
            matrix.postConcat(filter.getColorMatrix());
        }
        return matrix;
    }
}
