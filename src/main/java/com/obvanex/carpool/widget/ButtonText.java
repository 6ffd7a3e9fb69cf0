package com.obvanex.carpool.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import widget.CountdownTextView;

/**
 * Button text with style variants tracked in type: 0 primary, 1 secondary, 2 outlined, 3 ghost, 4
 * bordered. setDisabled and setNormal restyle according to this value.
 */
public class ButtonText extends CountdownTextView {

    public int type;
    public Context context2;

    public ButtonText(Context context, AttributeSet attrs) {
        super(context, attrs);
        context2 = context;

        // A height of 44 with a corner radius of 22 gives fully rounded ends.
        setSize(-2, 44)
                .setCornerRadius(22)
                .setTextSizeRes(2131100077)
                .setCenter();

        // Attribute 0 is the button type, attribute 1 the full-width flag
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonText);
        // The default of -1 matches no case, so the button keeps only the base size and radius.
        final int type = typedArray.getInt(0, -1);
        final boolean full = typedArray.getBoolean(1, false);
        typedArray.recycle();

        // android:text is read with a separate array because the ButtonText styleable only covers
        // the type and the full-width flag.
        typedArray = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        final CharSequence text = typedArray.getText(0);
        typedArray.recycle();

        switch (type) {
            case 0:
                primary(text);
                break;

            case 1:
                secondary(text);
                break;

            case 2:
                outlined(text);
                break;

            case 3:
                ghost(text);
                break;

            case 4:
                bordered(text);
                break;

            default:
                // do nothing
        }

        // This is assigned after the switch. It holds the same value the style method set, or -1
        // when no type was given.
        this.type = type;

        if (full) {
            fullWidth();
        }
    }

    /**
     * Only types 0, 2 and 4 change appearance. Types 1 and 3 only lose click handling.
     */
    public ButtonText setDisabled() {
        disableClick();

        if (type == 0) {
            setBackgroundHex("#E3E3E3");
        }

        if (type == 4) {
            setBackgroundHex("#E3E3E3");
            setStroke(1, 0);
            setTextColorInt(0xFFFFFFFF);
        }

        if (type == 2) {
            setBackgroundRes(2131034341);
            setTextColorInt(0xFFFFFFFF);
        }

        return this;
    }

    public ButtonText setLoading() {
        disableClick();

        setTextColorHex("#80FFFFFF");
        setBackgroundHex("#80FF6A00");
        setStroke(1, getContext().getColor(2131034304));

        return this;
    }

    /**
     * Only types 0 and 2 get their colors back. Every other type is left with no background.
     */
    public ButtonText setNormal() {
        setBackgroundNone();

        if (type == 0) {
            setBackgroundRes(2131034304);
        }

        if (type == 2) {
            setBackgroundHex("#FFEEE5");
            setTextColorRes(2131034304);
        }

        return this;
    }

    /**
     * A width of -1 fills the parent while the 44 height is kept.
     */
    public ButtonText fullWidth() {
        setSize(-1, 44);
        return this;
    }

    public ButtonText ghost(CharSequence text) {
        type = 3;
        setBaseText(text);
        viewHelper.matchParent()
                .setTextSizeRes(2131100081)
                .setTextColorRes(2131034304);
        return this;
    }

    public ButtonText outlined(CharSequence text) {
        type = 2;
        setBaseText(text);
        // The outlined style is smaller, 30 high with radius 15, which keeps the ends round.
        setSize(-2, 30)
                .setTextSize(10)
                .setTextSizeRes(2131100081)
                .setCornerRadius(15)
                .setBackgroundHex("#FFEEE5")
                .setTextColorRes(2131034304);
        return this;
    }

    public ButtonText secondary(CharSequence text) {
        type = 1;
        setBaseText(text);
        setTextSize(13)
                .setBackgroundColorInt(0xFFFFFFFF)
                .setStroke(1, context2.getColor(2131034304))
                .setTextColorRes(2131034304);
        return this;
    }

    public ButtonText primary(CharSequence text) {
        type = 0;
        setBaseText(text);
        setBackgroundRes(2131034304)
                .setTextColorInt(0xFFFFFFFF);
        return this;
    }

    public ButtonText bordered(CharSequence text) {
        type = 4;
        setBaseText(text);
        setBackgroundColorInt(0xFFFFFFFF)
                .setStroke(1, context2.getColor(2131034304))
                .setTextColorRes(2131034304);
        return this;
    }

    public ButtonText setClickListener(View.OnClickListener listener) {
        super.withClickListener(listener);
        return this;
    }

    /**
     * The override returns this, so chained calls keep the ButtonText instance.
     */
    @Override
    public SlimTextView withClickListener(View.OnClickListener listener) {
        super.withClickListener(listener);
        return this;
    }

    /**
     * Sets the button's text; the countdown keeps it as its fixed part.
     */
    public ButtonText setLabel(CharSequence text) {
        setBaseText(text);
        return this;
    }

    public ButtonText label(CharSequence text) {
        return setLabel(text);
    }

    public ButtonText buttonText(CharSequence text) {
        return setLabel(text);
    }

    public ButtonText updateText(CharSequence text) {
        return setLabel(text);
    }

    public ButtonText setDateText(CharSequence text) {
        return setLabel(text);
    }

    /**
     * Primary style with the text already set.
     */
    public ButtonText primary() {
        return primary(baseText);
    }

    public ButtonText stylePrimary() {
        return primary();
    }

    public ButtonText applyDefaultStyle() {
        return primary();
    }

    public ButtonText highlight(CharSequence text) {
        return bordered(text);
    }

    /**
     * The small variant for rows: 32 high with round ends.
     */
    public ButtonText compact() {
        setSize(-2, 32).setCornerRadius(16).paddingHorizontal(16);
        return this;
    }

    /**
     * Makes the button clickable again with its normal colours.
     */
    public ButtonText enable() {
        setClickable(true);
        setEnabled(true);
        return setNormal();
    }

    public ButtonText resetState() {
        return setNormal();
    }

    public ButtonText startLoading() {
        return setLoading();
    }

    public ButtonText showLoading() {
        return setLoading();
    }

    public ButtonText stopLoading() {
        return enable();
    }

    /**
     * Counts the waiting time from the given moment; setButtonEnabled starts the clock.
     */
    public ButtonText startTimer(java.util.Date since) {
        startElapsedSince(since);
        return this;
    }

    public ButtonText setArriveStartTime(java.util.Date since) {
        return startTimer(since);
    }

    public ButtonText setButtonEnabled(boolean enabled) {
        startTimers(enabled);
        return this;
    }

    public ButtonText pause() {
        stopTimers();
        return this;
    }

    public ButtonText setConfirmListener(View.OnClickListener listener) {
        return setClickListener(listener);
    }

    public ButtonText onButtonClick(View.OnClickListener listener) {
        return setClickListener(listener);
    }

    public ButtonText onPress(View.OnClickListener listener) {
        return setClickListener(listener);
    }

    public ButtonText setOnTapListener(View.OnClickListener listener) {
        return setClickListener(listener);
    }
}
