/*
 * Receives the list of routes matched to the current order and stores it on the activity. A
 * non-empty list refreshes the recycler view and shows the content layout. An empty list shows the
 * loading layout and, on the first empty result, builds a bottom sheet of waiting tips that is
 * kept on the activity as helper. The sheet is shown at most once per app session, tracked in
 * GlobalState.routesTipShown, and its button is handled by OrderMatchedRoutesClickListener with
 * action 2.
 */
package app.passenger.handlers;

import android.content.Context;
import android.view.View;

import com.obvanex.carpool.activity.passenger.OrderMatchedRoutesActivity;
import api.ApiClient;
import com.obvanex.carpool.api.data.ListWrapper;
import app.GlobalState;
import handlers.OrderMatchedRoutesClickListener;
import app.ui.BaseSheet;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimBulletText;
import com.obvanex.carpool.widget.ButtonText;

public class MatchedRoutesCallback extends ApiClient.ApiCallback {
    public final OrderMatchedRoutesActivity activity;

    public MatchedRoutesCallback(OrderMatchedRoutesActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        ListWrapper wrapper = (ListWrapper) o;
        super.onSuccess(wrapper);
        // The list is assigned before the size check and the refresh, so both work on the new
        // data.
        activity.matchedRoutes = wrapper.getData();
        // Content and loading layouts are switched together, so exactly one of them is visible
        // after each response.
        if (activity.matchedRoutes.size() > 0) {
            activity.recyclerView.getAdapter().notifyDataSetChanged();

            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.loadingLayout.setVisibility(View.GONE);
        } else {
            activity.contentLayout.setVisibility(View.GONE);
            activity.loadingLayout.setVisibility(View.VISIBLE);

            // The sheet is built only once per activity instance; later empty responses reuse the
            // same helper.
            if (activity.helper == null) {
                activity.helper = new BaseSheet(activity, null);
                activity.helper.setCornerRadius(18).setTopPadding(30);

                // Each addChild call returns a SlimV, and each following block is added to the
                // value returned by the previous call, chaining the header, the advance-booking
                // note, the three tips and the button.
                SlimV headerContent = activity.helper
                        .addChild(new SlimTextView(activity, null)
                                .setText2("预约成功后请耐心等待")
                                .setBold()
                                .setTextSizeRes(2131100077))
                        .addChild(new SlimTextView(activity, null)
                                .setText2("平台将持续为你寻找顺路车主")
                                .setTextColorRes(2131034341)
                                .setTextSizeRes(2131100083));
                SlimTextView advanceText = new SlimTextView(activity, null)
                        .setMarginTop(36)
                        .setTextSizeRes(2131100081)
                        .setText2("提前");
                advanceText.appendText("1天");
                SlimV advanceContent = headerContent.addChild(advanceText
                        .setTextColorRes(2131034304)
                        .setText2("预约的行程，通常不会马上被接单。"));

                // The three bullet tips share one content colour, content size and bullet colour;
                // only their text and top margin differ (20 for the first, 10 for the other two).
                SlimBulletText activeTip = new SlimBulletText(activity, null);
                activeTip.setContentText("出发前15-30分钟车主更活跃，邀请接单成功率较高");
                activeTip.setContentColorRes(2131034341);
                activeTip.setContentSize(2131100083);
                activeTip.setBulletColor(2131034304);
                SlimV activeContent = advanceContent.addChild(activeTip.setMarginTop(20));

                SlimBulletText ratioTip = new SlimBulletText(activity, null);
                ratioTip.setContentText("80%的乘客预约后，会在出发前10-15分钟被接单");
                ratioTip.setContentColorRes(2131034341);
                ratioTip.setContentSize(2131100083);
                ratioTip.setBulletColor(2131034304);
                SlimV ratioContent = activeContent.addChild(ratioTip.setMarginTop(10));

                SlimBulletText smsTip = new SlimBulletText(activity, null);
                smsTip.setContentText("接单后会有短信通知，请及时关注平台提醒");
                smsTip.setContentColorRes(2131034341);
                smsTip.setContentSize(2131100083);
                smsTip.setBulletColor(2131034304);
                SlimV smsContent = ratioContent.addChild(smsTip.setMarginTop(10));

                ButtonText confirmButton = new ButtonText(activity, null);
                confirmButton.primary("知道了");
                confirmButton.fullWidth();
                // The confirm button's click is handled by OrderMatchedRoutesClickListener with
                // action 2.
                confirmButton.setClickListener(new OrderMatchedRoutesClickListener(activity, 2));
                smsContent.addChild(confirmButton.setMarginTop(30));
            }
            // The waiting tips are shown only once per app session
            if (!GlobalState.routesTipShown) {
                // The flag lives in GlobalState rather than on the activity, so a new activity
                // instance still builds its own helper but never shows it once the flag is set.
                activity.helper.showPopup();
                GlobalState.routesTipShown = true;
            }
        }
    }
}
