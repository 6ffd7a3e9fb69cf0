package util;

/**
 * {@link text.TextBuilder} under this package's name.
 */
public class TextBuilder extends text.TextBuilder {
}
