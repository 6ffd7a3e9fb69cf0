package app.trip;

import android.view.View;

import app.PreferenceStore;

public final class ToggleClickListener implements View.OnClickListener {

  public final TripStartPage page;
  public final int kind;

  public ToggleClickListener(TripStartPage page, int kind) {
    this.kind = kind;
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    // Kind 0 saves the escort switch state.
    switch (this.kind) {
      case 0:
        TripStartPage carTrip = this.page;
        PreferenceStore preferences = carTrip.app.preferenceStore;
        boolean escortOn = carTrip.escortSwitch.checked;
        // Only the escort switch's state is saved here; the recording switch has no listener and
        // is never persisted.
        preferences.editor.putBoolean("if_escort", escortOn);
        //Updates the current preference data to persistent storage using {@link android.content.SharedPreferences.Editor#commit}，return true if success write to disk.
        preferences.editor.commit();
        return;
      default:
        // Any kind other than 0 closes the sheet, which is how the confirm button uses kind 1.
        this.page.dismiss();
    }
  }
}
