package click;

import android.view.View;

import app.cancelorder.TripFeedbackView;
import app.click.ScreenClickListener;

/**
 * The finished trip's "拨打110" button, handled by ScreenClickListener.
 */
public final class EmergencyCallListener implements View.OnClickListener {
    public final ScreenClickListener listener;

    public EmergencyCallListener(TripFeedbackView view) {
        this.listener = new ScreenClickListener(view);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
