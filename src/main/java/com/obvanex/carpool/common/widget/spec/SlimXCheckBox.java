/*
 * A tappable row with a state icon followed by a weighted column holding the main text. check,
 * uncheck and setEnabled only change checked or enabledFlag and invalidate; onDraw then picks the
 * icon and text colours. It looks them up in iconResMap and colorMap by key (1 unchecked or
 * enabled, 2 checked, 3 disabled), with built-in fallbacks. The view's own click listener is the
 * ScreenClickListener set in the constructor. Listeners passed through setOnClick or
 * setOnClickListener are only stored, and getClickListener chooses which stored one is returned.
 */
package com.obvanex.carpool.common.widget.spec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

import app.ui.builders.ViewStyler;
import app.click.ScreenClickListener;

import java.util.HashMap;
import java.util.Map;

public class SlimXCheckBox extends SlimH {
    public static final int STATE_NONE = 0;
    public int stateValue = 1;
    public SlimImageView iconView;
    public SlimImageView checkIcon;
    public SlimV container;
    public SlimTextView mainText;
    public SlimTextView captionText;
    /**
     * Icon resource per state key: 1 unchecked, 2 checked, 3 disabled. A missing key falls back to
     * the built-in resource in onDraw.
     */
    public Map<Integer, Integer> iconResMap;
    /**
     * Key 3 is the disabled text colour (light grey when absent). Key 1 is the enabled text
     * colour; a missing key 1 reads as TRANSPARENT, which onDraw takes as "keep the texts' own
     * colours".
     */
    public Map<Integer, Integer> colorMap;
    public boolean checked = false;
    public boolean enabledFlag = true;
    /**
     * Text colours captured on the first disabled draw. They are put back on re-enable when
     * colorMap has no key 1.
     */
    private Integer savedMainColor, savedCaptionColor;
    public View.OnClickListener clickListener;
    public View.OnClickListener defaultClickListener;
    /**
     * Listeners the screens assign under other names; a click runs the first one set, see
     * getClickListener.
     */
    public View.OnClickListener listener, checkListener, onChooseListener, onCheckChangeListener;
    /**
     * The same views under the names the screens use: titleText, label, textView and mainTextView
     * are mainText, endingText is captionText, contentLayout is container.
     */
    public SlimTextView titleText, titleView, label, textView, mainTextView, endingText;
    public SlimV contentLayout;
    /**
     * colorMap under the name the coupon row uses.
     */
    public final Map<Integer, Integer> stateColors;

    public SlimXCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ViewStyler<>(this, context, attrs);
        this.iconView = new SlimImageView(context, null);
        this.checkIcon = new SlimImageView(context, null);
        this.container = new SlimV(context, null);
        this.mainText = new SlimTextView(context, null).setCenter();
        this.captionText = new SlimTextView(context, null);
        this.iconResMap = new HashMap<>();
        this.colorMap = new HashMap<>();
        // Both names refer to the same map, so entries put through either one are seen by onDraw.
        this.stateColors = colorMap;
        this.titleText = this.titleView = this.label = this.textView = this.mainTextView = mainText;
        this.endingText = captionText;
        this.contentLayout = container;
        init();
        // Row order is icon, then the container with weight 1, which takes the remaining width.
        this.addChild(iconView).addWithWeight(container.addChild(mainText), 1.0f);
        this.viewHelper.clickable();
        // The assignment to defaultClickListener happens while the argument is evaluated, before
        // super.setOnClick runs. The identity test in setOnClickListener therefore already matches
        // this instance.
        super.setOnClick(defaultClickListener = new ScreenClickListener(this));
        // Every new box starts unchecked.
        this.uncheck();
    }

    @Override
    public SlimH setSize(int width, int height) {
        this.viewHelper.setSize(width, height);
        return this;
    }

    @Override
    public SlimH setDefault() {
        super.setDefault();
        return this;
    }

    public SlimXCheckBox setIconSize(int width, int height) {
        this.iconView.helper.setSize(width, height);
        return this;
    }

    /**
     * Example: before, the row is iconView, container. After removing iconView, inserting
     * checkIcon at 0 and appending iconView, it is checkIcon, container, iconView.
     */
    public SlimXCheckBox arrangeIconFirst() {
        this.removeView(iconView);
        SlimImageView view = checkIcon.setMarginEnd(5);
        this.viewHelper.view.addView(view, 0);
        ((SlimH) this.viewHelper.view).addChild(iconView);
        return this;
    }

    public SlimXCheckBox resetLayout() {
        super.setDefault();
        return this;
    }

    /**
     * Removes the caption from both the row and the container, then appends iconView again, so the
     * row ends container, iconView.
     */
    public SlimXCheckBox hideCaption() {
        this.removeView(iconView);
        this.removeView(captionText);
        this.container.removeView(captionText);
        this.addChild(iconView);
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!enabledFlag) {
            this.iconView.setImageResource(iconResMap.getOrDefault(3, 2131165339));
            // Colours are saved only once per disabled spell; otherwise the next draw would save
            // the grey over the originals.
            if (savedMainColor == null) {
                savedMainColor = this.mainText.getCurrentTextColor();
                savedCaptionColor = this.captionText.getCurrentTextColor();
            }
            // Main and caption text both take the same disabled colour.
            int disabledColor = colorMap.getOrDefault(3, Color.LTGRAY);
            this.mainText.textColor(disabledColor);
            this.captionText.textColor(disabledColor);
        } else {
            int enabledColor = colorMap.getOrDefault(1, Color.TRANSPARENT);
            if (enabledColor != Color.TRANSPARENT) {
                this.mainText.textColor(enabledColor);
                this.captionText.textColor(enabledColor);
            } else if (savedMainColor != null) {
                this.mainText.textColor(savedMainColor);
                this.captionText.textColor(savedCaptionColor);
            }
            // Cleared on every enabled draw, so the next disable saves the colours current at that
            // time.
            savedMainColor = null;
            savedCaptionColor = null;
            if (checked) {
                this.iconView.setImageResource(iconResMap.getOrDefault(2, 2131165338));
            } else {
                this.iconView.setImageResource(iconResMap.getOrDefault(1, 2131165340));
            }
        }
        super.onDraw(canvas);
    }

    public SlimXCheckBox check() {
        this.checked = true;
        this.invalidate();
        return this;
    }

    public SlimXCheckBox uncheck() {
        this.checked = false;
        this.invalidate();
        return this;
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        // Only the internal listener is attached to the view; any other listener is just stored
        if (clickListener == defaultClickListener) {
            super.setOnClickListener(clickListener);
        } else {
            this.clickListener = clickListener;
        }
    }

    @Override
    public SlimH setOnClick(View.OnClickListener clickListener) {
        // Only stored: the view keeps the default listener, and this one comes back through
        // getClickListener.
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is not called. isEnabled reports enabledFlag, and clickability is
        // switched along with it, so a disabled box does not react to taps.
        if (enabled) {
            this.setClickable(true);
            this.enabledFlag = true;
            this.invalidate();
        } else {
            this.setClickable(false);
            this.enabledFlag = false;
            this.invalidate();
        }
    }

    @Override
    public boolean isEnabled() {
        return this.enabledFlag;
    }

    public CharSequence getMainText() {
        return this.mainText.getText();
    }

    public SlimTextView getMainTextView() {
        return this.mainText;
    }

    public SlimTextView getCaptionTextView() {
        return this.captionText;
    }

    public SlimXCheckBox setTextSize(int val) {
        this.mainText.setTextSizeRes(val);
        this.captionText.setTextSizeRes(val);
        return this;
    }
    /**
     * The listener a click runs after the box toggled: clickListener, else the first of the other
     * names that is set.
     */
    public View.OnClickListener getClickListener() {
        // Fixed priority: clickListener, then listener, checkListener, onChooseListener,
        // onCheckChangeListener. Example: with only checkListener and onChooseListener set,
        // checkListener is returned. With none set, the result is null.
        if (clickListener != null) {
            return clickListener;
        }
        if (listener != null) {
            return listener;
        }
        if (checkListener != null) {
            return checkListener;
        }
        if (onChooseListener != null) {
            return onChooseListener;
        }
        return onCheckChangeListener;
    }

    public SlimXCheckBox setTextSizeRes(int sizeRes) {
        return setTextSize(sizeRes);
    }

    public SlimXCheckBox textSize(int sizeRes) {
        return setTextSize(sizeRes);
    }

    public SlimXCheckBox setTitleSizeRes(int sizeRes) {
        this.mainText.setTextSizeRes(sizeRes);
        return this;
    }

    public SlimXCheckBox setLabelSizeRes(int sizeRes) {
        return setTitleSizeRes(sizeRes);
    }

    public SlimXCheckBox iconSize(int width, int height) {
        return setIconSize(width, height);
    }

    /**
     * The box's default look.
     */
    public SlimXCheckBox initStyle() {
        return resetLayout();
    }

    public SlimXCheckBox applyDefaultStyle() {
        return resetLayout();
    }

    /**
     * Back to unchecked.
     */
    public SlimXCheckBox reset() {
        return uncheck();
    }

    public SlimXCheckBox fitContent() {
        this.viewHelper.wrapContent();
        return this;
    }
}
