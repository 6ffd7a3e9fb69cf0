/*
 * Draws a switch-style checkbox. The standard button is removed, and the background alternates
 * between on and off switch images as the checked state changes.
 */
package com.obvanex.carpool.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimCheckBox;

public class SwitchPrimary extends SlimCheckBox {
    public SwitchPrimary(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Clearing the button drawable stops the default check mark from drawing next to the
        // switch image.
        setButtonDrawable(null);

        StateListDrawable multiClipDrawable = new StateListDrawable();
        // The checked state shows the on icon and the unchecked state the off icon.
        Drawable checkedDrawable = context.getDrawable(R.drawable.ic_swithc_on);
        Drawable unCheckedDrawable = context.getDrawable(R.drawable.ic_switch_off);
        // The checked entry must come before the catch-all empty state set, because
        // StateListDrawable picks the first entry that matches.
        multiClipDrawable.addState(new int[] { android.R.attr.state_checked }, checkedDrawable);
        multiClipDrawable.addState(new int[] {}, unCheckedDrawable);
        setBackground(multiClipDrawable);

        checkStyle.size(46, 28);
    }
}
