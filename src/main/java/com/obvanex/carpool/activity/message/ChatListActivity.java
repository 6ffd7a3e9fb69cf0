/*
 * Lists the user's conversations, one row per Message, each row showing the other party's avatar
 * and nickname with the last text and its sent time. onResume asks the API for "conversation"
 * messages with no peer id, only when GlobalState.user is set, and passes the reply to a
 * ConversationListCallback built on this activity. Tapping a row hands the row view and its
 * message to a ClickDispatcher.
 */
package com.obvanex.carpool.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Message;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;

import adapter.AdapterBinder;
import adapter.ClickDispatcher;
import api.CarpoolUtils;
import app.GlobalState;
import base.BaseActivity;
import app.message.callbacks.ConversationListCallback;
import app.util.stack.DateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 行程会话
 */
public class ChatListActivity extends BaseActivity
{
    /**
     * 消息列表控件
     */
    public SlimRecyclerView messageList;

    /**
     * 消息列表
     */
    public List<Message> messages;

    /**
     * 消息列表项
     */
    public final class ChatListItemView extends SlimV
    {
        /** The list screen this row belongs to. */
        public final ChatListActivity outer = ChatListActivity.this;

        // 头像
        public final SlimImageView avatarView;

        // 对方昵称
        public final SlimTextView nickNameView;

        // 消息内容（摘要）
        public final SlimTextView contentView;

        // 发送时间
        public final SlimTextView timeView;

        /**
         * 构造函数
         *
         * @param context 上下文
         */
        public ChatListItemView(Context context)
        {
            // Builds the row: avatar first, then a weighted column. The column's top line holds
            // the nickname, taking the spare width, and the time; the one-line summary sits below
            // it. An indented divider follows under the row.
            super(context, null);

            avatarView = new SlimImageView(context, null)
                    .setSize(35, 35);
            nickNameView = new SlimTextView(context, null)
                    .setTextSizeRes(R.dimen.size3)
                    .setBold();

            SlimTextView summary = new SlimTextView(context, null);
            // One line with a trailing ellipsis keeps long messages from growing the row's height.
            summary.setMaxLines(1);
            summary.setEllipsize(TextUtils.TruncateAt.END);
            contentView = summary.setTextSizeRes(R.dimen.size5)
                    .setTextColorRes(R.color.text);

            timeView = new SlimTextView(context, null)
                    .setTextSizeRes(R.dimen.size5)
                    .setTextColorRes(R.color.text);

            SlimH row = new SlimH(context, null).fillWidth();
            SlimV column = new SlimV(context, null);
            column.addChild(new SlimH(context, null)
                            .fillWidth()
                            .appendWeighted(nickNameView, 1)
                            .append(timeView))
                    .addChild(contentView.setSpacingTop(8));
            row.append(avatarView)
                    .appendWeighted(column.setMarginStart(13), 1);
            viewHelper.group.addView(row);

            ((SlimV)viewHelper.group).addChild(new SlimHDivider(context, null)
                    .setIndent(20));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_list_message);

        messageList = findViewById(2131230893);
        messageList.setLinearLayout();

        messageList.itemFitter = new SlimRecyclerView.ItemFitter()
        {
            @Override
            public int getItemCount()
            {
                return messages == null ? 0 : messages.size();
            }

            @Override
            public void bindView(View view, int position)
            {
                ChatListItemView item = (ChatListItemView)view;

                // 消息
                Message message = messages.get(position);

                // The sender is read without a null check, so every conversation entry must carry
                // a sender. The row shows the other party: the receiver when the user sent the
                // last message, as the row's click picks the chat partner.
                Message.Transmitter peer = GlobalState.user.id.equals(message.getSender().getId())
                        ? message.getReceiver() : message.getSender();
                // The peer's avatar id goes through getWeekdayIconRes to a drawable resource.
                item.avatarView.setImageResource(CarpoolUtils
                        .getWeekdayIconRes(
                                peer.getAvatar_id()));
                item.nickNameView.setText2(peer.getNick_name());

                item.contentView.setText2(message.getMessage());

                // The helper starts at now and its calendar is then set to sent_at. The text is
                // month, day, hour and minute, each padded to two digits, in the same pattern as
                // ChatItemView.
                Date sentAt = message.getSent_at();
                DateHelper sentTime = DateHelper.now();
                ((Calendar)sentTime.calendar).setTime(sentAt);
                item.timeView.setText2(String.format(Locale.getDefault(),
                        "%02d月%02d日 %02d:%02d",
                        sentTime.getMonth(),
                        sentTime.getDayOfMonth(),
                        sentTime.getHourOfDay(),
                        sentTime.getMinute()));

                // 对话
                item.viewHelper.view
                        .setOnClickListener(new ClickDispatcher(item, message));
            }

            @Override
            public View createView(ViewGroup parent, int viewType)
            {
                // All rows share one view type, with top padding 24 and bottom margin 20.
                return new ChatListItemView(parent.getContext())
                        .setPaddingTop(24)
                        .setMarginBottom(20);
            }
        };
        AdapterBinder.bindAdapter(messageList, null);
    }

    @Override
    public void onResume()
    {
        // The list is refetched on every return to the screen. With no logged-in user nothing is
        // requested, and the list keeps what it already had.
        super.onResume();

        // 刷新消息列表
        if (GlobalState.user != null)
            BaseActivity.dependencies.api.getMessages(
                    GlobalState.user.id, "conversation", null)
                    .enqueue(new ConversationListCallback(this, this));
    }
}
