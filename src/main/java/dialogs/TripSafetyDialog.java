package dialogs;

import android.content.Context;

import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.widget.SwitchCheckBox;

import app.trip.TripStartPage;

/**
 * The trip safety sheet under the member names the order detail screen uses: the recording switch
 * and the escort switch, which follows the auto share setting.
 */
public class TripSafetyDialog extends TripStartPage {
    public final CarpoolApp appState;
    public final SwitchCheckBox recordAudioBox;
    public final SwitchCheckBox autoShareBox;

    public TripSafetyDialog(Context context) {
        super(context);
        this.appState = app;
        this.recordAudioBox = recordSwitch;
        this.autoShareBox = escortSwitch;
    }
}
