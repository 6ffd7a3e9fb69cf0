/*
 * A compact, horizontally centered entry view with a tinted icon and a fixed text label, which
 * opens SecurityCenterActivity when tapped. The constructor builds everything: elevation, a white
 * background with partly rounded corners, padding, the icon, the label and the click listener.
 * Because it takes an AttributeSet, it can be inflated from a layout as well as built in code.
 */
package com.obvanex.carpool.widget.obsolete;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.carpool.core.common.view.drawable.CornerDrawable;
import app.carpool.core.common.view.util.ViewHelper;

import com.obvanex.carpool.activity.security.SecurityCenterActivity;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;

public class SecurityCenter extends LinearLayoutCompat {
    public SecurityCenter(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Elevation and the padding below go through ViewHelper.dp, so they scale with screen
        // density.
        setElevation(ViewHelper.dp(context, 1));

        CornerDrawable bg = new CornerDrawable(context);
        bg.mutate();
        bg.setColor(Color.parseColor("#FFFFFFFF"));
        bg.setShape(0);
        bg.corners(0, 33, 33, 0);
        setBackground(bg);
        // 16 dp of padding on the left and right and 3 dp on the top and bottom.
        setPadding(ViewHelper.dp(context, 16), ViewHelper.dp(context, 3), ViewHelper.dp(context, 16), ViewHelper.dp(context, 3));

        SlimImageView iconView = new SlimImageView(context, null);
        iconView.setColorFilter(Color.parseColor("#FF2DB097"));
        AppCompatImageView icon = iconView.size(32, 32);
        icon.setImageResource(2131165416);
        // The icon is added before the label, so it sits at the start of the row.
        addView(icon);

        addView(new SlimTextView(context, null).marginStart(6).style(2131100081).textColorHex("#FF666666").text("安全中心"));

        // The listener is on the whole view, so a tap anywhere on it, not just on the icon, opens
        // the screen.
        setOnClickListener(v -> {
            context.startActivity(new Intent(getContext(), SecurityCenterActivity.class));
        });
    }
}
