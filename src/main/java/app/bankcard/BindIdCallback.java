/*
 * After a successful bind request, stores the returned id on the dialog's card and opens
 * BindCardPresenter for that card. It then asks the API for fresh user data through
 * UserInfoCallback using the application context, and finally stops the countdown and hides the
 * AuthDialog.
 */
package app.bankcard;

import android.content.Context;

import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.app.CarpoolApp;

import api.ApiClient;

public class BindIdCallback extends ApiClient.ApiCallback<IdResponse> {

    public final AuthDialog page;
    public final Context appContext;

    public BindIdCallback(AuthDialog page, Context context, Context appContext) {
        super(context);
        this.page = page;
        this.appContext = appContext;
    }

    @Override
    public void onSuccess(IdResponse data) {
        super.onSuccess(data);
        // page.bankCard must already be set, or this line throws.
        page.bankCard.id = data.getId();

        // 显示银行卡已保存弹窗
        BindCardPresenter dialog = new BindCardPresenter(context);
        dialog.bankCard = page.bankCard;
        dialog.show();

        // 更新全局状态
        CarpoolApp.instance.services.api.fetchUser().enqueue(
                new UserInfoCallback(this, appContext)
        );

        // 停止倒计时并关闭当前弹窗
        page.countdownButton.stopTimers();
        // The saved-card panel is shown before this dialog hides.
        page.hide();
    }
}
