package overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui.builders.ViewStyler;

/**
 * A plain filled box laid over other views (the dimmed masks around the capture frame); size and
 * offsets are in dp.
 */
public class OverlayView extends View {
    public final ViewStyler<OverlayView> viewHelper;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewHelper = new ViewStyler<>(this, context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        viewHelper.applyLayoutParams();
        super.onAttachedToWindow();
    }

    /** Width and height in dp; MATCH_PARENT and WRAP_CONTENT pass through. */
    public OverlayView setBoxSize(int widthDp, int heightDp) {
        return viewHelper.setSize(widthDp, heightDp);
    }

    public OverlayView setFillColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    /** Opacity in percent, 0 to 100. */
    public OverlayView setOpacity(int percent) {
        setAlpha(percent / 100f);
        return this;
    }

    /** Distance from the parent's start edge, in dp. */
    public OverlayView setOffsetX(int dp) {
        viewHelper.layoutParams.setMarginStart(ViewStyler.dpToPx(viewHelper.context, dp));
        return this;
    }

    /** Distance from the parent's top edge, in dp. */
    public OverlayView setOffsetY(int dp) {
        viewHelper.layoutParams.topMargin = ViewStyler.dpToPx(viewHelper.context, dp);
        return this;
    }
}
