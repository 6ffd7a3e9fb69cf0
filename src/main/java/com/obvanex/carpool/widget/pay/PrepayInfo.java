/*
 * A vertical payment panel: a row with a label and an amount, a keypad that takes the remaining
 * height, and a line for the amount still owed. setRemainingAmount rebuilds that line from spans:
 * fixed prefix text, a string resource, the integer part of the amount and its fractional part,
 * which has a different style.
 */
package com.obvanex.carpool.widget.pay;

import android.content.Context;
import android.util.AttributeSet;

import app.carpool.core.widget.keypad.KeypadView;

import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

import java.util.Locale;

public class PrepayInfo extends SlimV {
    public float ratio;
    public float offset;

    public final SlimTextView amountView;
    public final KeypadView keypad;
    public final SlimTextView remainingView;

    public PrepayInfo(Context context, AttributeSet set) {
        super(context, set);
        vertical();

        amountView = new SlimTextView(context, null).style(2131100079).textColor(2131034304);
        // Giving the label a weight of 1 pushes the amount view to the end of the row.
        add(new SlimH(context, null).fillWidth().addWeighted(
                        new SlimTextView(context, null).text("车费金额").style(2131100079), 1.0F
                )
                .add(amountView));

        keypad = new KeypadView(context);
        keypad.listener = new KeypadView.Listener() {};
        // The weight of 1 lets the keypad fill the vertical space left between the amount row and
        // the remaining line.
        addWeighted(keypad.marginEnd(30), 1.0F);

        remainingView = new SlimTextView(context, null);
        append(remainingView.marginTop(40));
    }

    public final void setRemainingAmount(float remainingAmount) {
        // a fixed locale keeps '.' as the decimal separator the split below relies on
        String amountString = String.format(Locale.ROOT, "%.2f", remainingAmount);
        // Cleared first so that repeated calls rebuild the line rather than adding to it.
        remainingView.clear();
        SlimTextView prefixView = remainingView.style(2131100079).text("仍需支付");
        prefixView.span(getContext().getString(2131689526));
        SlimTextView integerView = prefixView.textColor(2131034304);
        // For 12.5 the string is "12.50", which splits into "12" here and ".50" below; for -3.2 it
        // is "-3" and ".20".
        integerView.span(amountString.substring(0, amountString.indexOf(".")));
        // The fraction keeps its leading dot and gets its own text style.
        SlimTextView fractionView = integerView.textColor(2131034304).style(2131100082);
        fractionView.span(amountString.substring(amountString.indexOf(".")));
        fractionView.textColor(2131034304);
    }
}
