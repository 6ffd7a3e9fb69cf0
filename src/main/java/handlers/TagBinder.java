package handlers;

import android.widget.CompoundButton;

import com.obvanex.carpool.api.data.Tag;

/**
 * Shows a stored order tag on its box.
 */
public final class TagBinder {

    /** Checks the box when the tag is selected; a null state leaves it unchecked. */
    public static void bindTag(Tag tag, CompoundButton box) {
        box.setChecked(Boolean.TRUE.equals(tag.getState()));
    }
}
