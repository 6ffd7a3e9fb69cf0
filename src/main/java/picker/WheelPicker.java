package picker;

import android.content.Context;

/**
 * The wheel of the first-aid card's pickers; see ValuePicker.
 */
public class WheelPicker extends ValuePicker {
    public WheelPicker(Context context) {
        super(context);
    }

    /** The size of the entries from a dimension resource. */
    public WheelPicker setItemTextSize(int dimenRes) {
        textSize(dimenRes);
        return this;
    }

    /** Shows the entry at the index. */
    public WheelPicker selectItem(int index) {
        setValue(index);
        return this;
    }
}
