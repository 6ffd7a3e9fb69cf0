package text;

/**
 * Starts a {@link StringBuilder} with a first piece of text, for chained appends.
 */
public class TextBuilder {

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    /** Same as {@link #of(String)}. */
    public static StringBuilder create(String text) {
        return of(text);
    }

    /** Same as {@link #of(String)}. */
    public static StringBuilder startWith(String text) {
        return of(text);
    }
}
