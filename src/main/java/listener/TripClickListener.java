package listener;

import android.content.Context;
import android.view.View;

import com.obvanex.carpool.api.data.Feedback;

import adapter.ClickDispatcher;
import app.cancelorder.TripFeedbackView;

/**
 * The finished trip's taps, handled by ClickDispatcher: the fare row opens the price detail, the
 * rate button opens the rating sheet, and the sheet's button submits the rating.
 */
public final class TripClickListener implements View.OnClickListener {
    public final ClickDispatcher dispatcher;

    public TripClickListener(TripFeedbackView view, Context context) {
        this.dispatcher = new ClickDispatcher(view, context);
    }

    public TripClickListener(TripFeedbackView view, Feedback feedback) {
        this.dispatcher = new ClickDispatcher(view, feedback);
    }

    public TripClickListener(TripFeedbackView.FeedbackForm form, Feedback feedback) {
        this.dispatcher = new ClickDispatcher(form, feedback);
    }

    @Override
    public void onClick(View v) {
        dispatcher.onClick(v);
    }
}
