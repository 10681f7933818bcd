package app.edit.handler;

/**
 * What the font grids put a picked font on; it has no methods of its own.
 */
public interface FontTarget {
}
