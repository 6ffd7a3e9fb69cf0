/*
 * Handles a successful conversation-list response by replacing the chat list activity's messages
 * with the returned data and then redrawing that activity's list.
 */
package app.message.callbacks;

import android.annotation.SuppressLint;
import android.content.Context;

import api.ApiClient;

import com.obvanex.carpool.activity.message.ChatListActivity;
import com.obvanex.carpool.api.data.ListWrapper;
import com.obvanex.carpool.api.data.Message;

import java.util.Objects;

public class ConversationListCallback extends ApiClient.ApiCallback<ListWrapper<Message>> {

    public final ChatListActivity activity;

    public ConversationListCallback(ChatListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSuccess(ListWrapper<Message> messages) {
        super.onSuccess(messages);
        activity.messages = messages.getData();
        // requireNonNull makes a list with no adapter attached fail here with a
        // NullPointerException; the whole list is redrawn because the data was replaced wholesale.
        Objects.requireNonNull(activity.messageList.getAdapter()).notifyDataSetChanged();
    }

}
