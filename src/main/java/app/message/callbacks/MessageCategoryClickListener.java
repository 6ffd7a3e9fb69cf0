/*
 * Opens the screen for a tapped message-center category. Each tap first writes the category name
 * into the shared GlobalState.messageCategory and only then starts the screen, so the value is
 * already set when that screen starts. The system and marketing categories share one list screen
 * and differ only by that name, while conversations open the chat list.
 */
package app.message.callbacks;

import android.content.Intent;
import android.view.View;

import com.obvanex.carpool.activity.message.ChatListActivity;
import com.obvanex.carpool.activity.message.MessageCenterActivity;
import com.obvanex.carpool.activity.message.MessageListActivity;

import java.util.Objects;

import app.GlobalState;

public final class MessageCategoryClickListener implements View.OnClickListener {

    public final MessageCenterActivity activity;

    /**
     * 0 selects system, 1 conversation, and any other value falls to marketing.
     */
    public final int type;

    public MessageCategoryClickListener(MessageCenterActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // For example, type 5 takes the default branch, stores "marketing" and opens
        // MessageListActivity.
        switch (type) {
            case 0:
                Objects.requireNonNull(activity);
                GlobalState.messageCategory = "system";
                activity.startActivity(new Intent(activity, MessageListActivity.class));
                return;
            case 1:
                Objects.requireNonNull(activity);
                GlobalState.messageCategory = "conversation";
                activity.startActivity(new Intent(activity, ChatListActivity.class));
                return;
            default:
                Objects.requireNonNull(activity);
                GlobalState.messageCategory = "marketing";
                activity.startActivity(new Intent(activity, MessageListActivity.class));
                return;
        }
    }

}
