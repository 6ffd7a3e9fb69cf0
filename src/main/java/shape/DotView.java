package shape;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dot under the names the order rows use.
 */
public class DotView extends shapes.DotView {

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotView dotSize(int width, int height) {
        setSize(width, height);
        return this;
    }

    public DotView circle() {
        asCircle();
        return this;
    }

    public DotView fill(int color) {
        setColor(color);
        return this;
    }
}
