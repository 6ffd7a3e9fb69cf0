package sheet;

import android.view.ViewGroup;

/**
 * The content area of a bottom sheet: views added to content show in the sheet.
 */
public final class SheetLayout {
    public final ViewGroup content;

    public SheetLayout(ViewGroup content) {
        this.content = content;
    }
}
