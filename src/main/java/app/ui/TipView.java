/*
 * Shows a selectable tag for a tip amount. It is 30 high, as wide as its content, rounded by 4 on
 * every corner, with padding of 10, and has its own stroke, background and text colours for states
 * 2 and 1. setMessage sets the label.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;

import builders.TextStyler;
import drawables.CornerShape;
import widget.CheckableTagView;

public class TipView extends CheckableTagView {

    public TipView(Context context) {
        super(context, null);

        TextStyler styler = this.textStyler.setSize(-2, 30).textStyler.setTextSizeRes(2131100079).textStyler;
        CornerShape shape = styler.shape;
        float radius = 4;
        // The same radius is applied to all four corners.
        shape.setRadii(radius, radius, radius, radius);

        // colours for state 2 first, then for state 1
        ((CheckableTagView) styler.view).setPaddingAll(10)
                .textStyler.setState(2)
                .textStyler.setStroke(1, context.getColor(2131034341))
                .textStyler.backgroundColor(context.getColor(2131034348))
                .textStyler.setStateTextColor(context.getColor(2131034340))
                .textStyler.setState(1)
                .textStyler.setStroke(1, context.getColor(2131034304))
                .textStyler.backgroundColor(Color.parseColor("#1AFF6A00"))
                .textStyler.setStateTextColor(context.getColor(2131034304));
    }

    public TipView setMessage(CharSequence msg) {
        // Writes only the label to the underlying text view; the state colours set in the
        // constructor stay as they are.
        this.textStyler.textView.setText(msg);

        return this;
    }
}
