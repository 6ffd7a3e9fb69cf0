package format;

/**
 * String helpers used by the text formatter.
 */
public final class StringFormatter {

    /** Appends second to first. */
    public static String join(String first, String second) {
        return first + second;
    }

    /** Same as join: the prefix, then the text. */
    public static String withPrefix(String prefix, String text) {
        return join(prefix, text);
    }
}
