/*
 * Draws a small filled oval bullet in front of the text, shifted so it sits level with the first
 * line instead of the vertical centre. The constructor builds the oval, wraps it in BulletDrawable
 * and top-aligns the text. onAttachedToWindow hands that wrapper, with bulletWidth, bulletHeight
 * and bulletGap, to the view helper, so those fields must be set before the view is attached. The
 * content setters return the view typed as SlimBulletText so calls can be chained.
 */
package com.obvanex.carpool.common.widget.spec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obvanex.carpool.common.widget.base.SlimTextView;

import drawables.CornerShape;

public class SlimBulletText extends SlimTextView {
    /**
     * Bullet size and the gap to the text are read only in onAttachedToWindow, so a change made
     * after attaching shows only after the next attach.
     */
    public int bulletWidth = 6;
    public int bulletHeight = 6;
    public BulletDrawable bulletDrawable;
    public int bulletGap = 10;

    public SlimBulletText(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable drawable;
        drawable = new CornerShape(context);
        drawable.setShape(GradientDrawable.OVAL);
        // mutate before recolouring, so the colour change stays on this drawable and is not shared
        // with other drawables built from the same state.
        drawable.mutate();
        drawable.setColor(Color.BLACK);
        this.bulletDrawable = new BulletDrawable(drawable);
        this.wrapContent();
        // Top gravity keeps the first line at the top of the view, which is where
        // BulletDrawable.draw aims the bullet.
        this.viewHelper.view.setGravity(Gravity.TOP);
    }

    @Override
    public SlimTextView text(CharSequence text) {
        super.text(text);
        return this;
    }

    @Override
    public SlimTextView setTextColorRes(int textColor) {
        // The argument is a colour resource id; it is resolved through the context to a colour
        // value before being applied.
        this.textColor(this.ctx.getColor(textColor));
        return this;
    }

    @Override
    public SlimTextView setTextSizeRes(int textSize) {
        super.setTextSizeRes(textSize);
        return this;
    }

    public SlimBulletText setBulletColor(int bulletColor) {
        // The argument is a colour resource id. The oval is recoloured only while the wrapped
        // drawable is a CornerShape, as the constructor sets it; if the public field is replaced
        // by another kind of drawable, this call changes nothing.
        bulletColor = this.getContext().getColor(bulletColor);
        Drawable d = this.bulletDrawable.drawable;
        if (d instanceof CornerShape) {
            GradientDrawable drawable = (CornerShape) d;
            drawable.mutate();
            drawable.setColor(bulletColor);
        }
        return this;
    }

    public SlimBulletText setContentColorChain(int contentColor) {
        this.textColor(this.ctx.getColor(contentColor));
        return this;
    }

    public SlimBulletText setContentTextChain(CharSequence content) {
        super.text(content);
        return this;
    }

    public SlimBulletText setContentSizeChain(int textSize) {
        super.setTextSizeRes(textSize);
        return this;
    }

    /** Same as setContentTextChain. */
    public SlimBulletText setContentText(CharSequence content) {
        return setContentTextChain(content);
    }

    /** Same as setContentColorChain. */
    public SlimBulletText setContentColorRes(int contentColor) {
        return setContentColorChain(contentColor);
    }

    /** Same as setContentSizeChain. */
    public SlimBulletText setContentSize(int textSize) {
        return setContentSizeChain(textSize);
    }

    @Override
    public void onAttachedToWindow() {
        // The bullet is installed on every attach, using the field values current at that moment.
        this.viewHelper.setDrawable(bulletDrawable, bulletWidth, bulletHeight, bulletGap, 0);
        super.onAttachedToWindow();
    }

    /**
     * Forwards alpha, colour filter, opacity and bounds to the wrapped oval, and changes only
     * where it is drawn.
     */
    public final class BulletDrawable extends Drawable {
        public Drawable drawable;

        public BulletDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void draw(Canvas canvas) {
            // Shift = -canvasHeight/2 + bulletHeight/2 + textSize/2, with both halves of height
            // truncated to whole pixels. Example: a 60 px canvas, a 6 px bullet and 30 px text
            // give -30 + 3 + 15 = -12, so the bullet moves 12 px up.
            int baseY = canvas.getHeight() / 2;
            Rect bounds = drawable.getBounds();
            int boundsY = bounds.height() / 2;
            float textY = SlimBulletText.this.getTextSize() / 2f;
            canvas.save();
            // Shift the bullet from the vertical centre towards the first line of text
            canvas.translate(0, -baseY + boundsY + textY);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public void setAlpha(int i) {
            drawable.setAlpha(i);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            // Bounds go to both objects, so the getBounds call in draw sees the same rectangle the
            // view set.
            super.setBounds(left, top, right, bottom);
            drawable.setBounds(left, top, right, bottom);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            drawable.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return drawable.getOpacity();
        }
    }
}
