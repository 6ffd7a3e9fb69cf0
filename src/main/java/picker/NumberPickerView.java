package picker;

import android.content.Context;

/**
 * The hour wheels of the auto-share time range; see ValuePicker.
 */
public class NumberPickerView extends ValuePicker {
    public NumberPickerView(Context context) {
        super(context);
    }

    /** The size of the entries from a dimension resource. */
    public NumberPickerView setItemTextSizeRes(int dimenRes) {
        textSize(dimenRes);
        return this;
    }

    /** The height of the lines around the selected entry, in pixels. */
    public NumberPickerView setDividerHeight(int height) {
        setSelectionDividerHeight(height);
        return this;
    }
}
