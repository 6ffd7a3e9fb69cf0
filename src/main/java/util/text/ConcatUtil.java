/*
 * Joins five strings in argument order into a new StringBuilder; a null argument is appended as
 * the text "null".
 */
package util.text;

public final class ConcatUtil {
    public static StringBuilder concatStrings(String beginIndex, String endIndex, String constant, String text, String string2) {
        return new StringBuilder().append(beginIndex).append(endIndex).append(constant).append(text).append(string2);
    }
}
