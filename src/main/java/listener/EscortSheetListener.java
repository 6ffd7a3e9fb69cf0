package listener;

import com.obvanex.carpool.activity.security.SecurityCenterActivity;

import widget.SlimDialog;

/**
 * When the escort sheet closes, the security centre's escort row shows the switch's new state.
 */
public final class EscortSheetListener implements SlimDialog.OnDismissListener {
    public final SecurityCenterActivity activity;

    public EscortSheetListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(SlimDialog popup) {
        activity.refreshEscortStatus();
    }
}
