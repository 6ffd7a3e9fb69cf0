/*
 * An empty view that soaks up free space in a linear layout. It starts as match-parent, and once
 * attached it sets weight 1 on its layout params, but only when those are LinearLayoutCompat
 * params.
 */
package com.obvanex.carpool.common.widget.spec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import views.SlimLayout;

public class SlimSpacer extends SlimLayout {

    public SlimSpacer(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.helper.matchParent();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params instanceof LinearLayoutCompat.LayoutParams) {
            ((LinearLayoutCompat.LayoutParams) params).weight = 1f;
        }
        // The params are set again so the parent picks up the changed weight and lays out anew.
        this.setLayoutParams(params);
    }
}
