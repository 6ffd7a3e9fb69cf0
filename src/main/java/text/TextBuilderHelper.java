package text;

/**
 * Appends two pieces to a builder in one call.
 */
public class TextBuilderHelper {

    /** Appends first, then second, and returns the builder's whole text. */
    public static String append(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
