package helpers;

import android.content.Context;

import app.ui.builders.ViewStyler;

/**
 * Size conversions under the name the route card uses; the view helpers themselves are ViewStyler.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * dp to pixels, unrounded beyond ViewStyler.dpToFloatPx.
     */
    public static float dp(Context context, float dp) {
        return ViewStyler.dpToFloatPx(context, dp);
    }
}
