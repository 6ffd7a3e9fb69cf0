package shapes;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import shape.ShapeView;

/**
 * Small dot drawn by the background shape, e.g. the origin and destination markers.
 */
public class DotView extends ShapeView {

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public DotView setSize(int width, int height) {
        super.setSize(width, height);
        return this;
    }

    public DotView asCircle() {
        styler.shape.setShape(GradientDrawable.OVAL);
        return this;
    }

    public DotView setColor(int color) {
        styler.backgroundColor(color);
        return this;
    }

    /**
     * Shows the dot (the kit's meaning of wrapContent); its size stays as set.
     */
    public DotView wrapContent() {
        styler.show();
        return this;
    }

    public DotView hide() {
        styler.hide();
        return this;
    }
}
