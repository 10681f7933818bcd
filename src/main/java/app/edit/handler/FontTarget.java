package app.edit.handler;

/**
 * Empty interface with no methods.
 */
public interface TextFitCallback {
}
