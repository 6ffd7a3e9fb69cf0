/*
 * Replaces the checkbox's default button with a background that switches between a selected and a
 * default drawable as the checked state changes.
 */
package com.obvanex.carpool.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimCheckBox;

public class PrimaryCheckBox extends SlimCheckBox {
    public PrimaryCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        setButtonDrawable(null);

        StateListDrawable multiClipDrawable = new StateListDrawable();
        Drawable checkedDrawable = context.getDrawable(R.drawable.sel_pay_selected);
        Drawable unCheckedDrawable = context.getDrawable(R.drawable.sel_pay_default);
        multiClipDrawable.addState(new int[] { android.R.attr.state_checked }, checkedDrawable);
        // The empty state set matches every state, so it must be added after the checked entry,
        // because StateListDrawable uses the first entry that matches.
        multiClipDrawable.addState(new int[] {}, unCheckedDrawable);
        setBackground(multiClipDrawable);
    }
}
