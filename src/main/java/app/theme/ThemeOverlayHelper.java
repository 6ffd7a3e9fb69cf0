/*
 * Wraps a view's context in the theme named by materialThemeOverlay when the attributes set one.
 * It then reapplies any android:theme or app:theme from the same attributes on top. It returns the
 * original context when no overlay is set, or when that context is already a ContextThemeWrapper
 * for the same overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayHelper {

    public static final int[] THEME_ATTRS = {
            android.R.attr.theme, R.attr.theme
    };

    public static final int[] OVERLAY_ATTRS = {
            R.attr.materialThemeOverlay
    };

    // Wraps the context in the overlay theme unless it already carries that theme.
    public static Context applyThemeOverlay(Context context,
                                            AttributeSet attrs,
                                            int defStyleAttr,
                                            int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        // A value of 0 means no overlay was resolved from the attributes, the default style
        // attribute or the default style resource.
        int themeOverlay = array.getResourceId(0, 0);
        array.recycle();

        // Comparing the wrapper's theme id stops a context that already carries this overlay from
        // being wrapped in it a second time.
        boolean isThemeResIdEqual = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == themeOverlay;

        if (themeOverlay != 0 && !isThemeResIdEqual) {
            ContextThemeWrapper wrapped = new ContextThemeWrapper(context, themeOverlay);

            // These attributes are read from the original context, not the wrapper, and without
            // default styles, so only themes set directly in attrs count.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, THEME_ATTRS);

            int theme = typedArray.getResourceId(0, 0);
            int theme2 = typedArray.getResourceId(1, 0);
            typedArray.recycle();

            // android:theme takes priority, and app:theme is used only when it is absent. The
            // chosen theme is applied with force set to true, so it overrides the overlay's
            // values.
            if (theme == 0) {
                theme = theme2;
            }
            if (theme != 0) {
                wrapped.getTheme().applyStyle(theme, true);
            }

            return wrapped;
        } else {
            return context;
        }
    }
}
