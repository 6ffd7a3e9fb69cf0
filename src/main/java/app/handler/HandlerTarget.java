package app.handler;

/**
 * A screen that a ContextHandler acts on.
 */
public interface HandlerTarget {
}
