/*
 * Shows the driver's certification status for three items (driver license, ID card and car) and
 * opens the upload screen for one of them. Each time the screen resumes it queues a certify-info
 * request through a CertifyInfoCallback built with false. Tapping an item goes through
 * certifyInfoUpload, which reads that item's state from certifyInfo, and then handleCertifyState,
 * which decides whether the upload screen opens at all. When the upload screen comes back with
 * RESULT_OK, onActivityResult queues the same request again with the callback flag set to true.
 */
package com.obvanex.carpool.activity.driver.certify;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.GlobalState;
import base.BaseActivity;
import app.certify.CertifyInfoCallback;
import app.certify.DriverCertifyClickListener;
import helper.TextHelper;
import app.ui.SlimToast;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.CertifyInfo;
import com.obvanex.carpool.common.widget.base.SlimTextView;

public class DriverCertifyActivity extends BaseActivity {
    public static final int RESULT_NONE = 0;

    /**
     * Read by certifyInfoUpload without a null check, so it and its three parts must be set before
     * any upload button is tapped, or the tap throws a NullPointerException.
     */
    public CertifyInfo certifyInfo;

    public SlimTextView reviewButton;

    public SlimTextView driverLicenseView;

    public SlimTextView idCardView;

    public SlimTextView carView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driver_certify);

        var sentHelpLink = (SlimTextView) findViewById(R.id.link_send_help);
        // underline the link text
        SpannableStringBuilder spannable = sentHelpLink.spannable;
        // A view holding a spannable gets an UnderlineSpan over its stored span range and has its
        // text set again so the span shows; otherwise the whole text is underlined through the
        // paint flags.
        if (spannable != null) {
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either edge of the
            // range is not underlined.
            spannable.setSpan(new UnderlineSpan(), sentHelpLink.spanStart, sentHelpLink.spanEnd, 33);
            sentHelpLink.setText(sentHelpLink.spannable);
        } else {
            TextHelper textHelper = sentHelpLink.textHelper;
            // Paint.UNDERLINE_TEXT_FLAG
            ((android.widget.TextView) textHelper.view).getPaint().setFlags(8);
            // Casts the helper's view back so the click listener below is set on the same view
            // whose paint was just changed.
            sentHelpLink = (SlimTextView) textHelper.view;
        }
        // The help link uses listener index 0 and the review button uses index 1; both listeners
        // receive this activity.
        sentHelpLink.clickListener(new DriverCertifyClickListener(this, 0));

        reviewButton = findViewById(R.id.button_persist);
        reviewButton.setPaddingHV(1, Color.parseColor("#FFFFE0CC"))
                .setBackgroundHex("#FFFFFBF6")
                .setCornerRadius(4)
                .setWidthDp(16)
                .textHelper.paddingStart(16).textHelper.paddingEnd(8);
        reviewButton.clickListener(new DriverCertifyClickListener(this, 1));

        // These three labels show the status text for the license, the ID card and the car.
        driverLicenseView = findViewById(R.id.state_driver_license);
        idCardView = findViewById(R.id.state_id_card);
        carView = findViewById(R.id.state_car);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the upload screen, so the status is
        // fetched again even when the upload was cancelled.
        dependencies.api
                .getCertifyInfo(GlobalState.user.id)
                .enqueue(new CertifyInfoCallback(this, this, false));
    }

    /**
     * Bind certification state on UI elements.
     *
     * @param state String represents the state
     * @param label The label to bind state
     */
    public final void setStatusText(String state, SlimTextView label) {
        // Any state other than the three known strings, including an empty one, shows the
        // incomplete text; for example "rejected" gives R.string.rejected. A null state throws,
        // because switch on a String dereferences it.
        int resId;
        switch (state) {
            case "approved":
                resId = R.string.approved;
                break;
            case "pending_review":
                resId = R.string.pending_review;
                break;
            case "rejected":
                resId = R.string.rejected;
                break;
            default:
                resId = R.string.incomplete_certification;
                break;
        }

        label.setText2(getString(resId));
    }

    public void certifyInfoUpload(View view) {
        // Any view id other than the ID card and driver license buttons is treated as the car.
        int viewId = view.getId();
        var intent = new Intent(this, CertifyInfoUploadActivity.class);

        String currentState;
        String rejectedReason;

        if (viewId == R.id.button_upload_id_card) {
            currentState = certifyInfo.getId_card()
                    .getState();
            rejectedReason = certifyInfo.getId_card()
                    .getReject_reason();
            // EXTRA_MODE tells the upload screen which of the three items it is editing.
            intent.putExtra("EXTRA_MODE",
                    "EXTRA_MODE_ID_CARD");

        } else if (viewId == R.id.button_upload_driver_license) {
            currentState = certifyInfo.getDriver_license()
                    .getState();
            rejectedReason = certifyInfo.getDriver_license()
                    .getReject_reason();
            intent.putExtra("EXTRA_MODE",
                    "EXTRA_MODE_DRIVER_LICENSE");

        } else {
            currentState = certifyInfo.getCar()
                    .getState();
            rejectedReason = certifyInfo.getCar()
                    .getReject_reason();
            intent.putExtra("EXTRA_MODE",
                    "EXTRA_MODE_CAR");
        }

        handleCertifyState(currentState, rejectedReason, intent);
    }


    /**
     * "pending_review" shows a toast and then falls through to the return, and "approved" returns
     * without any message; neither opens the upload screen. "rejected" attaches the reason and
     * opens it, and any other state opens it without a reason.
     */
    public final void handleCertifyState(@NonNull String state, String rejectedReason, Intent targetIntent) {

        switch (state) {
            case "pending_review":
                var toast = new SlimToast(this);
                toast.message = "信息已提交，审核人员正在审核中...";
                toast.setDuration(2_000);
                toast.show();
                // falls through
            case "approved":
                return;
            case "rejected":
                targetIntent.putExtra("EXTRA_KEY_CERTIFY_REJECTED_REASON",
                        rejectedReason);
        }

        // Request code 1 is the only code that onActivityResult handles.
        startActivityForResult(targetIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel or any result other than RESULT_OK leaves the screen as it is; the refresh in
        // onResume still runs.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // returned from the upload screen
            case 1 :
                // Android delivers onActivityResult before onResume, so after a successful upload
                // this request is queued first and the onResume request second.
                dependencies.api.getCertifyInfo(GlobalState.user.id)
                        .enqueue(new CertifyInfoCallback(this, this, true));
                break;
        }
    }

}
