package app.carpool.core.common.view.util;

import android.content.Context;

import app.ui.builders.ViewStyler;

/**
 * Size conversion under the name the older views use; the view helpers themselves are ViewStyler.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static int dp(Context context, int dp) {
        return ViewStyler.dpToPx(context, dp);
    }
}
