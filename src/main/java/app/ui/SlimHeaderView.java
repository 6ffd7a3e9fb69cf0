package app.ui;

import android.content.Context;
import android.util.AttributeSet;

import widget.SlimDialog;

/**
 * Dialog whose content is laid out under a header image; the base of the order confirm views.
 */
public class SlimHeaderView extends SlimDialog {

    public SlimHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
