package util;

/**
 * Marker interface carrying a type parameter.
 */
public interface Marker<T> {
}
