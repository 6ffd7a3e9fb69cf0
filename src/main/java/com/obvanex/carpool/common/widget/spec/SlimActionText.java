package com.obvanex.carpool.common.widget.spec;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import app.ui.builders.TextViewBuilder;
import app.ui.builders.ViewStyler;

/**
 * Row of an action label taking the spare width, a one-line result text and a trailing icon.
 */
public class SlimActionText extends SlimH {
    public SlimTextView actionText;
    public SlimTextView resultText;
    public SlimImageView icon;

    public SlimActionText(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ViewStyler<>(this, context, attrs);
        SlimImageView view = new SlimImageView(context, null);
        view.setImageResource(2131165313);
        // The icon is fixed at 15 by 15 and tinted grey regardless of the drawable's own colours.
        icon = view.setSize(15, 15);
        icon.setColorFilter(Color.parseColor("#999999"));
        actionText = new SlimTextView(context, null).setNoFontPadding();
        TextViewBuilder<SlimTextView> builder = new SlimTextView(context, null).setNoFontPadding().viewHelper;
        builder.view.setGravity(Gravity.END);
        SlimTextView resultView = (SlimTextView) builder.view;
        resultView.setMaxLines(1);
        resultView.setEllipsize(TextUtils.TruncateAt.END);
        // The result text is right-aligned, kept to one line and ellipsized at the end once it
        // passes a width of 180.
        resultText = resultView.maxWidth(180);
        // The same two texts under the names the screens use.
        titleText = labelText = textView = titleView = actionText;
        valueText = this.resultView = messageText = actionView = resultText;
        iconView = arrowImage = icon;
        // init() runs before the children are added, so they are attached to an already
        // initialised row.
        init();
        // Weight 1 lets the action text absorb all spare width, pushing the result text and icon
        // to the end.
        addWithWeight(actionText, 1f).addChild(resultText).addChild(icon);
    }

    public SlimTextView getActionTextView() {
        return actionText;
    }

    public CharSequence getResultText() {
        return resultText.getText();
    }

    public SlimActionText setResultHint(CharSequence hint) {
        resultText.viewHelper.view.setHint(hint);
        return this;
    }

    @Override
    public SlimH setSize(int width, int height) {
        this.viewHelper.setSize(width, height);
        return this;
    }

    public SlimActionText setPadding(int padding, int horizontalPadding) {
        // The first argument pads top and bottom, the second pads start and end (dp).
        padding(horizontalPadding, padding, horizontalPadding, padding);
        return this;
    }

    public SlimActionText setTextSize(int val) {
        actionText.setTextSizeRes(val);
        resultText.setTextSizeRes(val);
        return this;
    }

    /** The action text (left), under the names the screens use. */
    public SlimTextView titleText, labelText, textView, titleView;
    /** The result text (right), under the names the screens use. */
    public SlimTextView valueText, resultView, messageText, actionView;
    /** The trailing icon, under the names the screens use. */
    public SlimImageView iconView, arrowImage;

    /** Text size resource of the action text only. */
    public SlimActionText setTitleSizeRes(int sizeRes) {
        actionText.setTextSizeRes(sizeRes);
        return this;
    }

    /** Same as setTitleSizeRes. */
    public SlimActionText setLabelTextSize(int sizeRes) {
        return setTitleSizeRes(sizeRes);
    }
    public SlimActionText textSizeRes(int sizeRes) {
        return setTextSize(sizeRes);
    }

    public SlimActionText setBorderColor(int color) {
        this.viewHelper.strokeColor(color);
        return this;
    }
}
