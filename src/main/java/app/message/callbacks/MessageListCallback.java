/*
 * Handles a successful message-list response by storing the returned messages on the list activity
 * and redrawing its list.
 */
package app.message.callbacks;

import android.content.Context;

import api.ApiClient;

import com.obvanex.carpool.activity.message.MessageListActivity;
import com.obvanex.carpool.api.data.ListWrapper;
import com.obvanex.carpool.api.data.Message;

public class MessageListCallback extends ApiClient.ApiCallback<ListWrapper<Message>> {

    public final MessageListActivity activity;

    public MessageListCallback(MessageListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ListWrapper<Message> messages) {
        super.onSuccess(messages);
        activity.messages = messages.getData();
        // The whole list is redrawn because the stored list was replaced, not edited.
        activity.messageList.getAdapter().notifyDataSetChanged();
    }

}
