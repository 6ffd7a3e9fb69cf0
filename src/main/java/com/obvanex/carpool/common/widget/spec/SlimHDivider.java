/*
 * A horizontal rule: the constructor sizes the view to the parent's full width with a height of 1,
 * and paints its background light grey.
 */
package com.obvanex.carpool.common.widget.spec;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import views.SlimLayout;

public class SlimHDivider extends SlimLayout {
    public SlimHDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                .backgroundColor(Color.parseColor("#E3E3E3"));
    }
}
