package widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener of a panel's show animation: the panel becomes visible as the slide starts, and a
 * dialog takes input focus once it has arrived.
 */
public class ShowAnimationListener implements Animation.AnimationListener {
    public final View view;

    public ShowAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view instanceof SlimDialog) {
            ((SlimDialog) view).focusInput();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
