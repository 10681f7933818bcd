/*
 * Single-method callback that receives a chosen filter's config string.
 */
package ui.filter;

public interface FilterCallback {
    void onFilterSelected(String config);
}
