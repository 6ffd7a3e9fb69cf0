package helper;

import android.content.Context;

import app.ui.builders.ViewStyler;

/**
 * Size conversions under the name the certify screens use; the view helpers themselves are
 * ViewStyler.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static int dp(Context context, int dp) {
        return ViewStyler.dpToPx(context, dp);
    }

    public static float dpFloat(Context context, float dp) {
        return ViewStyler.dpToFloatPx(context, dp);
    }
}
