package widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener of a panel's hide animation: once the slide ends the panel is gone, and a dialog's
 * dimmed overlay with it.
 */
public class HideAnimationListener implements Animation.AnimationListener {
    public final View view;

    public HideAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        if (view instanceof SlimDialog) {
            ((SlimDialog) view).container.hide();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
