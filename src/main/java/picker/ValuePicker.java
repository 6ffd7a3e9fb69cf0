package picker;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * A NumberPicker of text entries with chainable text colour, style and size.
 */
public class ValuePicker extends NumberPicker {

    public ValuePicker(Context context) {
        super(context);
        // Picked by the wheel only, without the keyboard, like the time picker's columns.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public ValuePicker textColor(int color) {
        setTextColor(color);
        return this;
    }

    /** style is a Typeface style, e.g. Typeface.BOLD (1). */
    public ValuePicker textStyle(int style) {
        // The style is applied to the picker's text field, which shows the selected entry.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setTypeface(Typeface.defaultFromStyle(style));
            }
        }
        invalidate();
        return this;
    }

    /** The size of the entries from a dimension resource. */
    public ValuePicker textSize(int dimenRes) {
        setTextSize(getResources().getDimensionPixelSize(dimenRes));
        return this;
    }
}
