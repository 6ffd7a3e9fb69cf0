package blacklist;

import android.content.Context;
import android.view.View;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.ButtonText;

import app.ui.UserCard;

/**
 * A blocked user of the blacklist: the user's card, when they were blocked and the unblock button.
 */
public class BlacklistView extends SlimV {
    public final UserCard userCard;
    public final SlimTextView blockedAtText;
    public final ActionButton actionButton;

    public BlacklistView(Context context) {
        super(context, null);
        userCard = new UserCard(context);
        blockedAtText = new SlimTextView(context, null).setTextSizeRes(R.dimen.font_small).setTextColorRes(R.color.colorTextGray);
        actionButton = new ActionButton(context);
        actionButton.ghost("移出黑名单");
        addChild(userCard);
        addChild(blockedAtText);
        addChild(actionButton);
    }

    /** The unblock button; its action is set per row. */
    public static class ActionButton extends ButtonText {
        public ActionButton(Context context) {
            super(context, null);
        }

        public ActionButton setAction(View.OnClickListener listener) {
            setClickListener(listener);
            return this;
        }
    }
}
