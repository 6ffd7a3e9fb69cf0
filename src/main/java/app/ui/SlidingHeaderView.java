/*
 * Shows a full-screen white dialog topped by a Header whose back button hands its taps to
 * ScreenClickListener. The constructor sets up 300 ms animations that slide the content up from
 * one screen height below and back down again. reset clears the header and swaps in horizontal
 * animations, so the direction of later slides depends on whether reset has been called.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.ui.builders.ContextHolder;
import app.ui.builders.ViewStyler;
import app.click.ScreenClickListener;
import com.obvanex.carpool.widget.Header;
import widget.HideAnimationListener;
import widget.ShowAnimationListener;
import widget.SlimDialog;

public class SlidingHeaderView extends SlimDialog {

    public static final int DEFAULT_MODE2 = 0;

    public Header header;

    public SlidingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        contentView()
                .backgroundColor(Color.WHITE);

        // Hide moves the content from its place to one screen height down; show starts one screen
        // height down and ends in place.
        Animation hideAnimation = new TranslateAnimation(0, 0,
                0, ViewStyler.screenHeight(context));
        hideAnimation.setDuration(300);
        this.hideAnimation = hideAnimation;
        hideAnimation.setAnimationListener(new HideAnimationListener(this));

        Animation showAnimation = new TranslateAnimation(0, 0,
                ViewStyler.screenHeight(context), 0);
        showAnimation.setDuration(300);
        this.showAnimation = showAnimation;
        showAnimation.setAnimationListener(new ShowAnimationListener(this));

        Header header = new Header(context, null);
        header.backButton.setImageResource(2131165312);
        // Taps on the back button go to ScreenClickListener, which receives this view.
        header.backButton.styler.view.setOnClickListener(new ScreenClickListener(this));

        this.header = header;
        // The header is the first child of the layout, so content added later appears below it.
        this.layout.viewGroup.addView(header);
    }

    /**
     * Gives the header a plain look: transparent background, empty title, and a different back
     * icon tinted black. It then replaces the vertical animations with a new pair: hide slides one
     * screen width to the left, and show enters from one screen width to the right. Each call
     * builds new animations with new listeners.
     */
    public SlidingHeaderView reset() {
        Header header = this.header;
        header.backgroundColor(Color.TRANSPARENT);
        header.titleView.setText("");
        header.backButton.setImageResource(2131165324);
        header.backButton.setColorFilter(Color.BLACK);

        // The width is measured through the context that ContextHolder returns for this view's
        // context.
        Animation hideAnimation = new TranslateAnimation(0, -ViewStyler.screenWidth(ContextHolder.getInstance(getContext()).context),
                0, 0);
        hideAnimation.setDuration(300);
        this.hideAnimation = hideAnimation;
        hideAnimation.setAnimationListener(new HideAnimationListener(this));

        Animation showAnimation = new TranslateAnimation(ViewStyler.screenWidth(ContextHolder.getInstance(getContext()).context), 0,
                0, 0);
        showAnimation.setDuration(300);
        this.showAnimation = showAnimation;
        showAnimation.setAnimationListener(new ShowAnimationListener(this));

        return this;
    }
}
