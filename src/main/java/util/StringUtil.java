package util;

import android.text.TextUtils;

/**
 * String checks.
 */
public class StringUtil {

    /** True for null or "". */
    public static boolean isNullOrEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Same as isNullOrEmpty. */
    public static boolean isEmpty(CharSequence text) {
        return isNullOrEmpty(text);
    }
}
