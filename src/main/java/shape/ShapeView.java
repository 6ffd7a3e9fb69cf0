package shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui.builders.ViewStyler;

/**
 * Plain view drawn by its helper's background shape: shades, dots and the base of dividers.
 */
public class ShapeView extends View {

    public final ViewStyler<ShapeView> styler;

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.styler = new ViewStyler<>(this, context, attrs);
    }

    public ShapeView setSize(int width, int height) {
        return styler.setSize(width, height);
    }

    public ShapeView fillColor(int color) {
        return styler.backgroundColor(color);
    }

    public ShapeView setMarginTop(int margin) {
        styler.layoutParams.topMargin = ViewStyler.dpToPx(styler.context, margin);
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        styler.applyBackground(false);
        styler.applyLayoutParams();
        super.onAttachedToWindow();
    }
}
