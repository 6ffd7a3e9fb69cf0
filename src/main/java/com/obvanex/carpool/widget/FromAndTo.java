package com.obvanex.carpool.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimVDivider;

import java.util.Locale;

import helpers.ViewHelper;
import shapes.DotView;

/**
 * Card that shows origin and destination rows with a dashed divider between them and a fare column
 * on the right.
 */
public class FromAndTo extends SlimH {

    public final Context context;
    public final SlimVDivider divider;
    public SlimH fromRow;
    public final SlimTextView fromText;
    public final SlimImageView fromIcon;
    public final DotView fromDot;
    public final SlimTextView toText;
    public final SlimImageView toIcon;
    public final DotView toDot;
    public SlimH toRow;
    public final SlimTextView fromLabel;
    public final SlimTextView toLabel;
    public final SlimTextView fareText;
    public final SlimTextView unitText;
    public final SlimTextView tipText;

    public FromAndTo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setSize(-1, -2)
                .setCornerRadius(8)
                .setShadow(5)
                .setBackgroundColorInt(0xFFFFFFFF)
                .setPaddingHorizontal(16).setPaddingVertical(12);

        fromRow = new SlimH(context, null).centerVertical()
                .setSize(-1, 44)
                .setCornerRadius(8)
                .setBackgroundColorInt(Color.parseColor("#FFF7F7F7"));
        toRow = new SlimH(context, null).centerVertical()
                .setSize(-1, 44)
                .setCornerRadius(8)
                .setBackgroundColorInt(Color.parseColor("#FFF7F7F7"));

        fromText = new SlimTextView(context, null);
        fromText.setMaxLines(1);
        // Ellipsizing at the start keeps the end of a long address visible.
        fromText.setEllipsize(TextUtils.TruncateAt.START);
        fromText.setTextSizeRes(2131100077);

        toText = new SlimTextView(context, null);
        toText.setMaxLines(1);
        toText.setEllipsize(TextUtils.TruncateAt.START);
        toText.setTextSizeRes(2131100077);

        fromIcon = new SlimImageView(context, null).setSize(12, 12);
        fromIcon.setImageResource(2131165362);
        toIcon = new SlimImageView(context, null).setSize(12, 12);
        toIcon.setImageResource(2131165424);

        fromDot =
                new DotView(context, null)
                        .setSize(6, 6)
                        .asCircle()
                        .setColor(Color.parseColor("#FFFF6A00"));
        toDot =
                new DotView(context, null)
                        .setSize(6, 6)
                        .asCircle()
                        .setColor(Color.parseColor("#FF172B6E"));

        var fromLabelHelper =
                new SlimTextView(context, null)
                        .setTextSizeRes(2131100083)
                        .viewHelper;
        // Gravity is set through the helper. The label view is then taken back from that same
        // helper.
        fromLabelHelper.gravity = Gravity.BOTTOM;
        fromLabel = ((SlimTextView) fromLabelHelper.view).setTextColorRes(2131034341);
        var toLabelHelper =
                new SlimTextView(context, null)
                        .setTextSizeRes(2131100083)
                        .viewHelper;
        toLabelHelper.gravity = Gravity.BOTTOM;
        toLabel = ((SlimTextView) toLabelHelper.view).setTextColorRes(2131034341);

        fromRow.addChild(fromIcon.setMarginStart(10))
                .addChild(fromDot.wrapContent())
                .addChild(fromText.setMarginStart(10))
                .addChild(fromLabel.setMarginStart(4));
        toRow.addChild(toIcon.setMarginStart(10))
                .addChild(toDot.wrapContent())
                .addChild(toText.setMarginStart(10))
                .addChild(toLabel.setMarginStart(4));

        SlimVDivider dashDivider = new SlimVDivider(context, null);
        // setMode overwrites the line color, so it is saved and restored around the call
        int lineColor = dashDivider.lineColor;
        dashDivider.setMode(0);
        dashDivider.lineColor = lineColor;
        // Dashes are 3 dp long with 3 dp gaps.
        dashDivider.paint.setPathEffect(new DashPathEffect(new float[] {
                ViewHelper.dp(dashDivider.context, 3.0F),
                ViewHelper.dp(dashDivider.context, 3.0F)}, 0.0F));
        // The final divider color is applied after the saved color was restored, so this value is
        // the one that takes effect.
        dashDivider.lineColor = Color.parseColor("#C8C7CC");
        divider = dashDivider;

        SlimV slimV = new SlimV(context, null);
        slimV.addChild(fromRow).addChild(divider.wrapContent().setSize(1, 10))
                .addChild(toRow.setMarginTop(10));

        fareText = new SlimTextView(context, null);

        unitText = new SlimTextView(context, null)
                .setTextSizeRes(2131100081)
                .setTextColorRes(2131034341);

        SlimV labelV = new SlimV(context, null).groupHelper.setGravity(Gravity.END);
        labelV.addChild(fareText.fitContent())
                .addChild(unitText.fitContent());
        // Extra-charge note under the fare, shown by the cards that have one.
        tipText = new SlimTextView(context, null)
                .setTextSizeRes(2131100083)
                .setTextColorRes(2131034304)
                .hide();
        labelV.addChild(tipText);

        // The route column takes all remaining width, and the fare column wraps its content.
        groupHelper.addWithWeight(slimV, 1.0F)
                .groupHelper.group.addView(labelV);
    }

    /**
     * Flattens the card into plain rows with no shadow, no padding, no row backgrounds and no icon
     * margin.
     */
    public FromAndTo resetLayout() {
        setShadow(0).setPaddingAll(0);
        fromRow.resetStyle().setBackgroundColorInt(0);
        toRow.resetStyle().setBackgroundColorInt(0);
        fromIcon.setMarginStart(0);
        toIcon.setMarginStart(0);
        return this;
    }

    /**
     * Same flattening as resetLayout with transparent rows, plus hiding both dots.
     */
    public FromAndTo hideIndicators() {
        setShadow(0).setPaddingAll(0);
        fromRow.resetStyle().setBackgroundColorInt(Color.TRANSPARENT);
        fromIcon.wrapContent();
        fromDot.hide();
        toRow.resetStyle().setBackgroundColorInt(Color.TRANSPARENT);
        toIcon.wrapContent();
        toDot.hide();
        return this;
    }

    public SlimTextView getFromTextView() {
        return fromText;
    }

    public SlimTextView getToTextView() {
        return toText;
    }

    public FromAndTo setFrom(CharSequence charSequence) {
        fromText.setTextColorRes(2131034341).setText2(charSequence);
        return this;
    }

    /**
     * Hints use a different color resource from real values, so a hint stays distinguishable from
     * a set address.
     */
    public FromAndTo setFromHint(CharSequence charSequence) {
        fromText.setTextColorRes(2131034340).setText2(charSequence);
        return this;
    }

    public FromAndTo setToHint(CharSequence charSequence) {
        toText.setTextColorRes(2131034340).setText2(charSequence);
        return this;
    }

    /**
     * A zero or negative amount leaves the previous fare text unchanged.
     */
    public FromAndTo setFare(float amount) {
        if (amount > 0) {
            String amountText = context.getString(2131689526);
            String moneyString = String.format(Locale.getDefault(), "%s%.1f", amountText, amount);
            SpannableString spannableString = new SpannableString(moneyString);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
                    context.getResources().getDimensionPixelSize(2131100077));
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(
                    context.getResources().getDimensionPixelSize(2131100080));
            // The span from 0 to 1 covers only the first character of the formatted text. The
            // rest, for example "12.5", gets the second size.
            spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(absoluteSizeSpan2, 1, spannableString.toString().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            fareText.setText2(spannableString);
            fareText.matchParent();
        }

        return this;
    }


    /** Same as setFrom. */
    public FromAndTo showFrom(CharSequence charSequence) {
        return setFrom(charSequence);
    }

    /** Shows a message (e.g. a failed location) in the start field, styled as a hint. */
    public FromAndTo showFromError(CharSequence charSequence) {
        return setFromHint(charSequence);
    }
    public FromAndTo setTo(CharSequence charSequence) {
        toText.setTextColorRes(2131034341).setText2(charSequence);
        return this;
    }

    /**
     * The card flattened into plain rows, as resetLayout.
     */
    public FromAndTo buildLayout() {
        return resetLayout();
    }
}
