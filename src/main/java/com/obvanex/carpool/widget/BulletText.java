package com.obvanex.carpool.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.obvanex.carpool.common.widget.spec.SlimBulletText;

/**
 * Bullet text whose bullet and text colors are fixed from resources at construction.
 */
public class BulletText extends SlimBulletText {

    public BulletText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBulletColor(2131034304);
        setTextColorRes(2131034341);
    }

}
