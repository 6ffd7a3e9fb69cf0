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


    /** The sheet's content area; it is the sheet itself. */
    public final sheet.SheetLayout sheetLayout = new sheet.SheetLayout(this);


    /**
     * Closes the sheet once its choice is taken (the seat sheet's confirm), so its dismiss listener
     * opens the next sheet.
     */
    public BaseSheet refresh() {
        hidePopup();
        return this;
    }

    /**
     * Clears every checked option in the sheet.
     */
    public BaseSheet uncheck() {
        uncheckAll(this);
        return this;
    }

    private static void uncheckAll(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.widget.Checkable) {
                ((android.widget.Checkable) child).setChecked(false);
            }
            if (child instanceof android.view.ViewGroup) {
                uncheckAll((android.view.ViewGroup) child);
            }
        }
    }
}
