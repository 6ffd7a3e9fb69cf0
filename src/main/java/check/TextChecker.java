package check;

import android.text.TextUtils;

/**
 * Text checks used by the preference store.
 */
public final class TextChecker {

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
