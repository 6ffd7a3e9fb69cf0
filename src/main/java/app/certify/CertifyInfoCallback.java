/*
 * Handles a successful fetch of the driver's certification info for DriverCertifyActivity.
 * onSuccess stores the result on the activity and shows the state of the ID card, driver license
 * and car sections. Unless the callback was created read-only, it also opens a retry sheet when
 * any section is still pending submission. The sheet's done button is wired to a
 * ReloadClickListener that receives the sheet.
 */
package app.certify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import adapter.ReloadClickListener;

import api.ApiClient;

import app.ui.BaseSheet;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.driver.certify.DriverCertifyActivity;
import com.obvanex.carpool.api.data.CertifyInfo;
import com.obvanex.carpool.widget.ButtonText;

public class CertifyInfoCallback extends ApiClient.ApiCallback {
    public final DriverCertifyActivity activity;
    public final boolean readOnly;

    public CertifyInfoCallback(DriverCertifyActivity activity,
                               Context context,
                               boolean readOnly) {
        super(context);
        this.activity = activity;
        this.readOnly = readOnly;
    }

    @Override
    public void onSuccess(Object object) {
        CertifyInfo certifyInfo = (CertifyInfo) object;
        super.onSuccess(certifyInfo);
        DriverCertifyActivity activity = this.activity;
        // This is stored before the state reads because the next two lines go through
        // activity.certifyInfo rather than the local variable.
        activity.certifyInfo = certifyInfo;
        boolean readOnly = this.readOnly;

        // Each section and its state string are dereferenced directly, so the response must carry
        // all three sections with non-null states.
        String idState = certifyInfo.getId_card().getState();
        String driverLicenseState = activity.certifyInfo.getDriver_license().getState();
        String carState = activity.certifyInfo.getCar().getState();
        activity.setStatusText(idState, activity.idCardView);
        activity.setStatusText(driverLicenseState, activity.driverLicenseView);
        activity.setStatusText(carState, activity.carView);

        // One pending_submit section is enough to trigger the sheet, and readOnly suppresses it
        // entirely. For example, states approved, pending_submit and approved show the sheet
        // unless readOnly is true.
        if ((idState.equals("pending_submit") || driverLicenseState.equals("pending_submit")
                || carState.equals("pending_submit")) && !readOnly) {
            BaseSheet sheet = new BaseSheet(activity, null);
            View rootView = LayoutInflater.from(sheet.getContext())
                    .inflate(R.layout.certify_submit_retry, sheet, false);
            sheet.setContent(rootView);
            // With dismissOnCancel off, cancelling does not close the sheet, which leaves the done
            // button as its exit.
            sheet.dismissOnCancel = false;
            sheet
                    .setPaddingX(24)
                    .setPaddingTop(30)
                    .setPaddingBottom(20)
                    .show();

            ButtonText done = sheet.findViewById(R.id.done_button);
            done.setClickListener(new ReloadClickListener(sheet, 2));
        }
    }
}
