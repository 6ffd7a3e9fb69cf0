/*
 * Builds a settings panel on a SlidingHeaderView with three stacked rows: a danger-coloured text
 * row wired to an adapter ActionClickListener, a second row wired to the app ActionClickListener
 * with action 5, and a WeChat login row. The public user field is read by other listeners (the
 * passenger switch reads user.id), so it must be set before those run.
 */
package carpool.listener;

import android.content.Context;

import adapter.ActionClickListener;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.spec.SlimActionText;

import app.ui.SlidingHeaderView;

public class Constants extends SlidingHeaderView {
    public static final int DEFAULT_ACTION = 0;
    /**
     * Left null by the constructor; callers assign it, and any code that reads user.id fails while
     * it is still null.
     */
    public User.Data user;
    public final SlimActionText wechatLoginButton;
    /** The WeChat row, under the name the user centre uses. */
    public final SlimActionText bindingText;

    public Constants(Context context) {
        super(context, null);
        reset();

        final CarpoolApp carpoolApp;
        carpoolApp = CarpoolApp.instance;

        // logout button

        SlimTextView text = new SlimTextView(context, null)
                .wrapContent()
                .setBorderColor(24)
                .setText2("退出登录")
                .setTextSizeRes(R.dimen.textSize)
                .setPaddingEdges(R.drawable.ic_arrow_right_grey, 15, 15, 0)
                .setTagValue(context.getColor(R.color.danger));
        // The listener gets this panel, the context and the app singleton, so it can act on both
        // the panel and app state.
        text.setClickListener(new ActionClickListener(this, context, carpoolApp));

        SlimTextView accountText = new SlimTextView(context, null)
                .wrapContent()
                .setBorderColor(24)
                .setTextRes(R.string.menu_logout)
                .setTextSizeRes(R.dimen.textSize)
                .setPaddingEdges(R.drawable.ic_arrow_right_grey, 15, 15, 0)
                .setTagValue(context.getColor(R.color.danger));
        accountText.setClickListener(new app.click.ActionClickListener(context, 5));

        // WeChat login button

        wechatLoginButton = new SlimActionText(context, null);
        wechatLoginButton.setTextSize(R.dimen.textSize);
        wechatLoginButton.textView.setText2("微信登录");
        wechatLoginButton.setBorderColor(24).matchParent();
        // Both fields refer to the same SlimActionText object, so a change made through either
        // name is seen through the other.
        bindingText = wechatLoginButton;

        // addRow returns the panel, so the calls chain; the rows appear in this order, with top
        // margins of 36, 24 and 24.
        addRow(text.setMarginTop(36)).addRow(accountText.setMarginTop(24)).addRow(wechatLoginButton.setMarginTop(24));
    }
}
