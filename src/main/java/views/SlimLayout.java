package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui.builders.ViewStyler;

/**
 * Plain view with the builder helper: the base of dividers and spacers.
 */
public class SlimLayout extends View {

    public final ViewStyler<SlimLayout> helper;

    public SlimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.helper = new ViewStyler<>(this, context, attrs);
    }

    public SlimLayout setSize(int width, int height) {
        return helper.setSize(width, height);
    }

    public SlimLayout backgroundColor(int color) {
        return helper.backgroundColor(color);
    }

    @Override
    public void onAttachedToWindow() {
        helper.applyBackground(false);
        helper.applyLayoutParams();
        super.onAttachedToWindow();
    }
}
