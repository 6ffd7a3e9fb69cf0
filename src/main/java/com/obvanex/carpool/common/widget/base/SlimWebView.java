package com.obvanex.carpool.common.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.ui.builders.ViewStyler;

/**
 * WebView whose layout parameters come from a ViewStyler built from the same XML attributes.
 */
public class SlimWebView extends WebView {
    public ViewStyler<SlimWebView> helper;

    /**
     * Another name the screens use for helper.
     */
    public ViewStyler<SlimWebView> styler;

    /**
     * The view itself, under the name a screen uses.
     */
    public final SlimWebView webView = this;

    public SlimWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.helper = new ViewStyler<>(this, context, attrs);
        this.styler = helper;
    }

    public SlimWebView setJsEnabled(boolean isEnabled) {
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(isEnabled);
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        // Layout params are applied before the base attach so the parent sees them from the first
        // layout pass.
        this.helper.applyLayoutParams();
        super.onAttachedToWindow();
    }


    /**
     * Default text size of the page, in points.
     */
    public SlimWebView withFontSize(int size) {
        getSettings().setDefaultFontSize(size);
        return this;
    }
}
