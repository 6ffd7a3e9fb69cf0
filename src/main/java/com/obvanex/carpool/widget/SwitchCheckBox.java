package com.obvanex.carpool.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.spec.SlimXCheckBox;

/**
 * Switch row whose on/off icon moves after the text and whose caption is placed inside the text
 * container.
 */
public class SwitchCheckBox extends SlimXCheckBox {


    public SwitchCheckBox(Context context, AttributeSet attrs ) {
        super(context, attrs);

        resetLayout();
        // State 1 (unchecked) maps to the off icon and 2 (checked) to the on icon; stateValue is
        // left at 2 when construction ends.
        stateValue = 1;
        iconResMap.put(stateValue, R.drawable.ic_switch_off);

        stateValue = 2;
        iconResMap.put(stateValue, R.drawable.ic_swithc_on);

        setIconSize(46, 28);

        getMainTextView().setTextSizeRes(R.dimen.f7);
        getCaptionTextView().setTextSizeRes(R.dimen.f10).setTextColorRes(R.color.blue_theme);

        // The icon and caption are detached before being re-added, so each view has a single
        // parent in its new position.
        removeView(iconView);
        removeView(captionText);
        container.removeView(captionText);
        container.addChild(captionText);

        add(iconView);
        iconView.setMarginLeft(26);
    }


}
