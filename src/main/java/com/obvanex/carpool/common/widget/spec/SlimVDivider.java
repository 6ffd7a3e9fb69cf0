/*
 * A vertical line, drawn in onDraw as a stroke down the horizontal centre of the view, as wide as
 * the view and in lineColor. Views built from code get a default size; inflated ones keep their
 * attributes.
 */
package com.obvanex.carpool.common.widget.spec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import views.SlimLayout;

public class SlimVDivider extends SlimLayout {
    public final Paint paint;
    public final Context context;
    public int lineColor = Color.parseColor("#E3E3E3");
    public int mode;

    public SlimVDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        // Only a view created without attributes is sized here, to width 1 and the parent's full
        // height.
        if (attrs == null) {
            this.setSize(1, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke is as wide as the view and centred on it. Example: with width 2 the line runs
        // at x = 1 with stroke 2 and covers 0 to 2.
        this.paint.setStrokeWidth(getWidth());
        this.paint.setColor(lineColor);
        canvas.drawLine(this.getWidth() / 2, 0, this.getWidth() / 2, this.getHeight(), this.paint);
    }

    /**
     * Sets the line mode and resets the line to its default colour.
     */
    public SlimVDivider setMode(int mode) {
        this.mode = mode;
        // Any colour put in lineColor before this call is lost.
        this.lineColor = Color.parseColor("#E3E3E3");
        invalidate();
        return this;
    }

    /**
     * Shows the line; hideLine keeps its space so the column keeps its layout.
     */
    public SlimVDivider showLine() {
        setVisibility(VISIBLE);
        return this;
    }

    public SlimVDivider hideLine() {
        setVisibility(INVISIBLE);
        return this;
    }
}
