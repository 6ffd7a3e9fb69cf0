package passengerorder;

import android.content.Context;
import android.view.View;

import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.widget.ButtonText;

import dialogs.TripSafetyDialog;

/**
 * The on-board panel under the member names the order detail screen uses: actionBar is the
 * confirm-arrival button, safetyDialog the trip safety sheet shown once a day.
 */
public class BoardingOrderView extends ui.passenger.BoardingOrderView {
    public final CarpoolApp appState;
    public final ActionBar actionBar;
    public final TripSafetyDialog safetyDialog;

    public BoardingOrderView(Context context) {
        super(context);
        this.appState = app;
        this.actionBar = new ActionBar(confirmButton);
        this.safetyDialog = new TripSafetyDialog(context);
    }

    /** Sets the listener of the panel's action button. */
    public static final class ActionBar {
        public final ButtonText button;

        public ActionBar(ButtonText button) {
            this.button = button;
        }

        public void setListener(View.OnClickListener listener) {
            button.setClickListener(listener);
        }
    }
}
