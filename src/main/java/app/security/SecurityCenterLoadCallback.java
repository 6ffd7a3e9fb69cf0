/*
 * Stores the loaded security-center settings on the activity and sets three status rows from its
 * flags. Each row gets a text and one of two color resources, the first for enabled and the second
 * for disabled, with the same pair on every row.
 */
package app.security;

import android.content.Context;

import com.obvanex.carpool.activity.security.SecurityCenterActivity;
import com.obvanex.carpool.api.data.SecurityCenterSettings;

import api.ApiClient.ApiCallback;

public class SecurityCenterLoadCallback extends ApiCallback {
    public final SecurityCenterActivity activity;

    public SecurityCenterLoadCallback(SecurityCenterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        SecurityCenterSettings result = (SecurityCenterSettings) o;
        super.onSuccess(result);

        activity.settings = result;

        // The auto-share flag drives agreementText. The health-card flag drives insuranceText
        // ("已设置", set, or "去设置", go set up), and the security-contact flag drives autoRecordText
        // ("已设置", set, or "未设置", not set).
        if (activity.settings.getAuto_share_enabled()) {
            activity.agreementText.setText2(activity.getString(2131689687)).setTextColorRes(2131034163);
        } else {
            activity.agreementText.setText2(activity.getString(2131689682)).setTextColorRes(2131034341);
        }

        if (activity.settings.getHealth_card_enabled()) {
            activity.insuranceText.setText2("已设置").setTextColorRes(2131034163);
        } else {
            activity.insuranceText.setText2("去设置").setTextColorRes(2131034341);
        }

        if (activity.settings.getSecurity_contact_enabled()) {
            activity.autoRecordText.setText2("已设置").setTextColorRes(2131034163);
        } else {
            activity.autoRecordText.setText2("未设置").setTextColorRes(2131034341);
        }
    }
}
