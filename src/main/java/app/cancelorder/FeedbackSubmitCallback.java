/*
 * Handles the reply to a feedback submission. On success it redraws the owning TripFeedbackView's
 * rating summary from the submitted Feedback, then closes the form sheet.
 */
package app.cancelorder;

import android.content.Context;

import com.obvanex.carpool.api.data.Feedback;
import com.obvanex.carpool.api.data.IdResponse;

import api.ApiClient.ApiCallback;

public class FeedbackSubmitCallback extends ApiCallback<IdResponse> {

    public final Feedback feedback;
    public final TripFeedbackView.FeedbackForm panel;

    public FeedbackSubmitCallback(TripFeedbackView.FeedbackForm panel, Context context, Feedback feedback) {
        super(context);
        this.panel = panel;
        this.feedback = feedback;
    }

    @Override
    public void onSuccess(IdResponse response) {
        super.onSuccess(response);
        // The summary is redrawn before the sheet is hidden. Both steps use the panel given at
        // construction.
        TripFeedbackView.applyFeedback(panel.getOwner(), feedback);
        panel.hidePopup();
    }

}
