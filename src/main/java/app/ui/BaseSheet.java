package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import widget.SlimDialog;

/**
 * Base for bottom sheets: full width, rounded top corners only, shown with display mode 1.
 */
public class BaseSheet extends SlimDialog {
    public BaseSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSize(-1, -2).setBgColor(Color.WHITE).setMarginEnd(5).setCornerRadii(8, 8, 0, 0).setPaddingTop(10);
        displayMode = 1;
    }
}
