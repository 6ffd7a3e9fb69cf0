/*
 * Shows a sent chat message once the server accepts it. The callback keeps the text that was sent;
 * on success it builds a local Message from that text, the current time and the signed-in user's
 * id, and puts it at the front of the chat.
 */
package app.message.callbacks;

import android.content.Context;

import api.ApiClient;

import com.obvanex.carpool.activity.message.ChatActivity;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.api.data.Message;

import java.util.Date;

import app.GlobalState;

public class SendMessageCallback extends ApiClient.ApiCallback<IdResponse> {

    public final ChatActivity activity;

    /**
     * Text captured when the send was started; the success handler builds the shown message from
     * it.
     */
    public final String content;

    public SendMessageCallback(ChatActivity activity, Context context, String content) {
        super(context);
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onSuccess(IdResponse response) {
        super.onSuccess(response);
        // The shown message is made on the device, not read back from the response.
        Message message = new Message();
        message.setCreated_at(new Date());
        message.setSent_at(new Date());
        message.setMessage(content);
        message.setFrom_id(GlobalState.user.id);
        message.setType("im");
        activity.prependMessage(message);
    }

}
