package nullcheck;

/**
 * Null checks that throw a NullPointerException naming what was null.
 */
public class NullCheck {

    public static void checkParam(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    /** Same as {@link #checkParam(Object, String)}. */
    public static void checkNotNull(Object value, String paramName) {
        checkParam(value, paramName);
    }

    public static void checkResult(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkValue(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
