/*
 * Draws a small horizontal pill with a tinted shield icon and a fixed label, on a white
 * CornerShape background lifted by 1dp of elevation. Tapping it opens SecurityCenterActivity.
 */
package com.obvanex.carpool.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.security.SecurityCenterActivity;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import app.ui.builders.ViewStyler;
import drawables.CornerShape;

public class SecurityCenter extends LinearLayoutCompat {
    public SecurityCenter(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Elevation and padding are given in dp and converted to pixels with ViewStyler.dpToPx, so
        // they scale with screen density.
        setElevation(ViewStyler.dpToPx(context, 1));

        CornerShape shape = new CornerShape(context);
        // mutate() so that the color and shape set here do not change other drawables that share
        // this one's state.
        shape.mutate();
        shape.setColor(Color.parseColor("#FFFFFFFF"));
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCorners(0, 33, 33, 0);
        setBackground(shape);

        setPadding(
            ViewStyler.dpToPx(context, 16),
            ViewStyler.dpToPx(context, 3),
            ViewStyler.dpToPx(context, 16),
            ViewStyler.dpToPx(context, 3)
        );

        SlimImageView icon = new SlimImageView(context, null);
        icon.setColorFilter(Color.parseColor("#FF2DB097"));
        AppCompatImageView sizedIcon = icon.setSize(32, 32);
        sizedIcon.setImageResource(R.drawable.ic_shield);
        addView(sizedIcon);

        addView(
            new SlimTextView(context, null)
                .setMarginStart(6)
                .setTextSizeRes(R.dimen.f9)
                .setTextColorHex("#FF666666")
                .setText2("安全中心")
        );

        setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity only starts when the view was created with an Activity context.
                    // With any other context, a tap does nothing.
                    if (context instanceof Activity) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), SecurityCenterActivity.class);
                        ((Activity) context).startActivity(intent);
                    }
                }
            }
        );
    }
}
