package guide;

import android.view.View;

import com.obvanex.carpool.activity.driver.certify.widget.CertifyPhotoTakeAssist;

import app.certify.ui.PhotoTakeClickListener;

/**
 * Confirm of the photo guide: closes the guide and arms the intro page's take button with the
 * finder outline of this photo (the code is a PhotoTakeClickListener mode, 1 to 7).
 */
public final class GuideClickListener implements View.OnClickListener {
    public final CertifyPhotoTakeAssist assist;
    public final int code;

    public GuideClickListener(CertifyPhotoTakeAssist assist, int code) {
        this.assist = assist;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        assist.guideDialog.dismiss();
        assist.photoTaker.takeButton.setClickListener(new PhotoTakeClickListener(assist, code));
    }
}
