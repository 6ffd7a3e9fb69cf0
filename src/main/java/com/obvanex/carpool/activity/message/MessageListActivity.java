/*
 * Lists the messages of the category stored in GlobalState.messageCategory, fetched through
 * MessageListCallback on every onResume while a user is logged in. Each row shows an optional
 * image, a title, the text and the sent date, and a tap goes to a ClickDispatcher built from the
 * fitter and the row's message. logout only finishes this screen.
 */
package com.obvanex.carpool.activity.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Message;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;

import adapter.AdapterBinder;
import adapter.ClickDispatcher;
import api.CarpoolUtils;
import app.GlobalState;
import base.BaseActivity;
import app.message.callbacks.MessageListCallback;
import app.util.stack.DateHelper;
import app.cardcheck.BankCardUtil;
import views.MessageListItemView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Message List
 */
public class MessageListActivity extends BaseActivity
{
    /**
     * 消息列表控件
     */
    public SlimRecyclerView messageList;

    /**
     * 消息列表
     */
    public List<Message> messages;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);

        messageList = findViewById(R.id.messagelist);
        messageList.setLinearLayout();

        // The fitter is a MessageListItemListener, so it carries this activity in outer.
        messageList.itemFitter = new MessageListItemListener(this)
        {
            @Override
            public int getItemCount()
            {
                return messages == null ? 0 : messages.size();
            }

            @Override
            public void bindView(View view, int position)
            {
                MessageListItemView item = (MessageListItemView)view;

                // 消息
                Message message = messages.get(position);

                // An image is loaded only when image_url is neither null nor empty. Otherwise the
                // image view gets wrapContent.
                if (!BankCardUtil.isNullOrEmpty(message.getImage_url()))
                    CarpoolUtils.loadImage(MessageListActivity.this,
                            message.getImage_url(), item.imageView);
                else
                    item.imageView.wrapContent();
                item.titleView.setText2(message.getTitle());
                item.contentView.setText2(message.getMessage());
                // Shows the date only: the year, then month and day padded to two digits, taken
                // from sent_at. The click dispatcher below gets this fitter, not the item view, as
                // its first argument.
                Date sentAt = message.getSent_at();
                DateHelper sentTime = DateHelper.now();
                ((Calendar)sentTime.calendar).setTime(sentAt);
                item.timeView.setText2(String.format(Locale.getDefault(),
                        "%d.%02d.%02d",
                        sentTime.getYear(),
                        sentTime.getMonth(),
                        sentTime.getDayOfMonth()));

                // 通知
                item.viewHelper.view
                        .setOnClickListener(new ClickDispatcher(this, message));
            }

            @Override
            public View createView(ViewGroup parent, int viewType)
            {
                // Each row gets top padding 16 and top margin 16, and all rows share one view
                // type.
                return new MessageListItemView(parent.getContext())
                        .setPaddingTop(16)
                        .setMarginTop(16);
            }
        };
        AdapterBinder.bindAdapter(messageList, null);
    }

    @Override
    public void onResume()
    {
        // After the base resume, the list is refetched for the current category each time the
        // screen returns. Nothing is requested without a logged-in user.
        super.onResume();

        // 刷新消息列表
        if (GlobalState.user != null)
            BaseActivity.dependencies.api.getMessages(GlobalState.user.id,
                    GlobalState.messageCategory, null)
                    .enqueue(
                            new MessageListCallback(this, this));
    }

    @Override
    public void logout()
    {
        // Overridden without calling super, so logging out just closes this list.
        finish();
    }

    /**
     * The list's rows; a row's click opens the notice's landing page.
     */
    public abstract static class MessageListItemListener extends SlimRecyclerView.ItemFitter
    {
        public final MessageListActivity outer;

        /**
         * Holds the activity, so fitters built from this static nested class can still reach it
         * through outer.
         */
        public MessageListItemListener(MessageListActivity outer)
        {
            this.outer = outer;
        }
    }
}
