/*
 * Shows one conversation between the current user and GlobalState.chatUserId as a bottom-up list
 * whose backing list keeps the newest message at index 0. onResume calls loadMessages, which
 * replaces the whole messages list from the API and refreshes the adapter, and a notification
 * about the same peer triggers the same reload. An error response with code 1321 instead prepends
 * a local copy of the typed text with no sent time, which ChatItemView.setTime renders as a failed
 * send. The item fitter sorts each message into view type 1, 2 or 3, and createView and bindView
 * must agree on that numbering.
 */
package com.obvanex.carpool.activity.message;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.ListWrapper;
import com.obvanex.carpool.api.data.Message;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.data.NotificationMessage;

import adapter.AdapterBinder;
import adapter.ClickDispatcher;
import api.ApiClient;
import api.CarpoolUtils;
import app.GlobalState;
import base.BaseActivity;
import app.ui.builders.ViewStyler;
import app.click.ScreenClickListener;
import app.util.stack.DateHelper;
import app.cardcheck.BankCardUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Chat
 */
public class ChatActivity extends BaseActivity
{
    /**
     * 消息列表
     */
    public SlimRecyclerView messageList;

    /**
     * 更多按钮
     */
    public SlimImageView moreButton;

    /**
     * 摄像头按钮
     */
    public SlimImageView cameraButton;

    /**
     * 输入框
     */
    public SlimEditText inputEditText;

    /**
     * "发送"按钮
     */
    public SlimTextView sendTextView;

    /**
     * 消息
     */
    public List<Message> messages;

    /**
     * Builds the screen in a fixed order: views are looked up and styled, the input watcher is
     * attached, and messages is set to an empty list before the item fitter is assigned and the
     * adapter is bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        messageList = findViewById(R.id.chatlist);
        messageList.setLinearLayout();
        // 从底向上
        RecyclerView.LayoutManager layoutManager = messageList.getLayoutManager();
        // Reverse layout puts position 0 at the bottom, so index 0 of messages, the newest entry,
        // sits next to the input box. The instanceof check skips this if setLinearLayout installed
        // some other manager.
        if (layoutManager instanceof LinearLayoutManager)
            ((LinearLayoutManager)layoutManager).setReverseLayout(true);

        ViewStyler labelStyler = ((SlimH)findViewById(R.id.label))
                .setBgColor(Color.WHITE)
                .styler;
        labelStyler.shape.setRadii(10, 10, 0, 0);
        ((SlimH)labelStyler.view).setPaddingHorizontal(10)
                .setPaddingVertical(16);

        moreButton = findViewById(R.id.more);

        cameraButton = findViewById(R.id.camera);

        sendTextView = findViewById(R.id.send);
        sendTextView.setUnderlined();
        // Taps on the send label are handled by a ScreenClickListener built on this activity.
        sendTextView.setClickListener(new ScreenClickListener(this));

        inputEditText = findViewById(R.id.input);
        ViewStyler inputStyler = inputEditText.setTextSizeResource(R.dimen.size3)
                .setFillColor(Color.parseColor("#F3F3F8"))
                .editStyler;
        inputStyler.shape.setRadii(20, 20, 20, 20);
        ((SlimEditText)inputStyler.view).editStyler.setTextGravity(Gravity.CENTER)
                .editStyler.setPaddingAll(6);
        // Toggles the bottom bar by the input's content. Empty text puts send into its
        // setUnderlined state and shows more and camera. Any text, even a single space, calls
        // setShown on send and wrapContent on the two buttons. The check runs after every edit, so
        // clearing the box restores the first state.
        inputEditText.addTextChangedListener(new SlimEditText.TextWatcherAdapter()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.toString().isEmpty())
                {
                    sendTextView.setUnderlined();
                    moreButton.show();
                    cameraButton.show();
                }
                else
                {
                    sendTextView.setShown();
                    moreButton.wrapContent();
                    cameraButton.wrapContent();
                }
            }
        });

        // Set before the fitter is installed. loadMessages later swaps in a new list object, and
        // the fitter reads this field on each call rather than a captured copy, so it sees the
        // swap.
        messages = new ArrayList<>();
        messageList.itemFitter = new SlimRecyclerView.ItemFitter()
        {
            @Override
            public int getItemCount()
            {
                return messages == null ? 0 : messages.size();
            }

            @Override
            public int getItemViewType(int position)
            {
                // 消息类型
                Message message = messages.get(position);
                // Any type other than "im" becomes type 1, a centered card. "im" splits by sender:
                // 3 when from_id equals the current user id (own message, end side), and 2
                // otherwise (peer, start side). For example, an "im" message whose from_id equals
                // GlobalState.user.id gives 3.
                switch (message.getType())
                {
                    default:
                        return 1;
                    case "im":
                        // 区分两个人
                        return GlobalState.user.id.equals(message.getFrom_id()) ? 3 : 2;
                }
            }

            @Override
            public void bindView(View view, int position)
            {
                ChatItemView itemView = (ChatItemView)view;

                // message of the item
                Message message = messages.get(position);

                // 添加时间
                itemView.setTime(message);

                // Recomputes the type from the same message, so the branch matches the layout that
                // createView built for this row.
                int viewType = getItemViewType(position);
                switch (viewType)
                {
                    // For a peer message, the avatar comes from the sender when from_id equals
                    // GlobalState.chatUserId, and from the receiver otherwise. That avatar id is
                    // then mapped to a drawable through getWeekdayIconRes.
                    case 2:
                    {
                        // 区分聊天对象
                        int avatarId = (GlobalState.chatUserId.equals(
                                message.getFrom_id()) ?
                                message.getSender() :
                                message.getReceiver()).getAvatar_id();
                        itemView.peerAvatar
                                .setImageResource(CarpoolUtils
                                        .getWeekdayIconRes(avatarId));
                        itemView.contentView.setText2(message.getMessage());
                        break;
                    }
                    // Own messages bind only the text, because selfAvatar already got the current
                    // user's image in the ChatItemView constructor.
                    case 3:
                    {
                        itemView.contentView.setText2(message.getMessage());
                        break;
                    }
                    // Type 1 rows are the only clickable ones. A new ClickDispatcher carrying this
                    // item and its message is set on each bind, replacing the listener from the
                    // row's previous position when the view is recycled.
                    default:
                    {
                        itemView.contentView.setText2(message.getMessage());
                        ClickDispatcher dispatcher = new ClickDispatcher(
                                itemView, message);
                        itemView.viewHelper.view.setOnClickListener(dispatcher);
                        break;
                    }
                }
            }

            @Override
            public View createView(ViewGroup parent, int viewType)
            {
                ChatItemView item = new ChatItemView(parent.getContext());
                // Common frame for every type: full width, top padding 16 and top margin 24, below
                // the time line added in the constructor.
                item.matchParent().setPaddingTop(16).setMarginTop(24);

                switch (viewType)
                {
                    // Peer bubble: at most 260 dp wide, white, with corner radii (0, 20, 20, 20).
                    // It is placed after peerAvatar in a start-aligned row with 10 spacing between
                    // them.
                    case 2:
                    {
                        item.contentView.setMaxWidthDp(260)
                                .setTextSize(20)
                                .setVerticalPadding(10)
                                .setCornerRadii(0, 20, 20, 20)
                                .setBackgroundColorInt(Color.WHITE);
                        SlimH row = new SlimH(item.getContext(), null);
                        row.fillWidth()
                                .alignStart()
                                .append(item.peerAvatar)
                                .append(item.contentView.setSpacingStart(10));
                        item.viewHelper.group.addView(row);
                        break;
                    }
                    // Own bubble mirrors type 2. It uses radii (20, 0, 20, 20), a primary-colored
                    // background with white text, and gravity top|end so the row hugs the end
                    // edge, with selfAvatar after the text.
                    case 3:
                    {
                        item.contentView.setMaxWidthDp(260)
                                .setTextSize(20)
                                .setVerticalPadding(10)
                                .setCornerRadii(20, 0, 20, 20)
                                .setBackgroundRes(R.color.default_primary)
                                .setTextColorInt(Color.WHITE);
                        SlimH row = new SlimH(item.getContext(), null);
                        row.fillWidth()
                                // 靠右
                                .styler.setGravity(Gravity.TOP | Gravity.END)
                                .append(item.contentView)
                                .append(item.selfAvatar.setImageMarginStart(10));
                        item.viewHelper.group.addView(row);
                        break;
                    }
                    // Notice card: white, radius 10, vertical padding 16, text size 16. It is
                    // added straight under the time view with no avatar.
                    default:
                    {
                        item.contentView.setBackgroundColorInt(Color.WHITE)
                                .setCornerRadius(10)
                                .setVerticalPadding(16)
                                .setTextSize(16);
                        item.addChild(item.contentView.wrapText());
                        break;
                    }
                }

                return item;
            }
        };
        // Bound last, once itemFitter is in place.
        AdapterBinder.bindAdapter(messageList, null);
    }

    /**
     * 将消息插入列表开头并滚动到该位置
     */
    public final void prependMessage(Message message)
    {
        // Inserts at index 0, which reverse layout shows at the bottom. notifyItemRangeInserted(0,
        // 1) follows the add so the adapter learns of exactly the one new row, and
        // scrollToPosition(0) then brings it into view before the keyboard is closed.
        messages.add(0, message);
        // 添加 item
        messageList.getAdapter().notifyItemRangeInserted(
                0, 1);
        // 滚动到该消息
        messageList.scrollToPosition(0);
        // 关闭键盘
        inputEditText.hideSoftInput(null, true);
    }

    /**
     * Load the messages between the pair of users
     */
    public final void loadMessages()
    {
        // Requests the "conversation" messages between GlobalState.user.id and
        // GlobalState.chatUserId. The reply arrives asynchronously through the callback below.
        BaseActivity.dependencies.api.getMessages(GlobalState.user.id, "conversation",
                GlobalState.chatUserId).enqueue(
                new ApiClient.ApiCallback(this)
                {
                    @Override
                    public void onSuccess(Object o)
                    {
                        // Lets the base callback run first, then replaces the list object and
                        // redraws every row with notifyDataSetChanged, since positions from the
                        // old list no longer apply.
                        ListWrapper body = (ListWrapper)o;
                        super.onSuccess(body);
                        messages = body.getData();
                        messageList.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every return to the screen, so the conversation is refetched after coming back
        // from another screen as well as at first start.
        loadMessages();
    }

    @Override
    public void showErrorResponse(CodeResponse response)
    {
        // The base handling runs for every code. Only 1321 adds a local entry.
        super.showErrorResponse(response);

        switch (response.getCode())
        {
            case 1321:
            {
                // Builds an "im" message from the current user with the input text and the current
                // time but no sent_at. getItemViewType therefore gives 3, and setTime shows the
                // failure notice instead of a time.
                Message m = new Message();
                m.setCreated_at(new Date());
                m.setMessage(inputEditText.getTextString());
                m.setFrom_id(GlobalState.user.id);
                m.setType("im");
                prependMessage(m);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    public void onNotificationUpdate(NotificationMessage message)
    {
        // Reloads only for notifications whose userId is non-null and equal to the current chat
        // partner. Notifications about other users leave the list as it is.
        if (message.userId != null
                && BankCardUtil.equalsNullSafe(message.userId,
                GlobalState.chatUserId))
            // 刷新
            loadMessages();
    }

    /**
     * A message item
     */
    public class ChatItemView extends SlimV
    {
        // 所属的聊天页面
        public final ChatActivity chatActivity = ChatActivity.this;

        // 时间
        public final SlimTextView timeView;

        // 内容
        public final SlimTextView contentView;

        // 对方头像
        public final SlimImageView peerAvatar;

        // 自己头像
        public final SlimImageView selfAvatar;

        /**
         * Create the message view
         */
        public ChatItemView(Context context)
        {
            // Only timeView is attached here. contentView, peerAvatar and selfAvatar are created
            // for every item but placed by createView according to the view type. selfAvatar shows
            // GlobalState.user's avatar id mapped through getWeekdayIconRes, fixed at creation.
            super(context, null);
            timeView = new SlimTextView(context, null)
                    .setTextSizeRes(R.dimen.size5)
                    .setTextColorHex("#AAAAAA");
            contentView = new SlimTextView(context, null)
                    .setTextSizeRes(R.dimen.size3);
            peerAvatar = new SlimImageView(context, null).setSize(35, 35);
            SlimImageView avatar = new SlimImageView(context, null);
            avatar.setImageResource(
                    CarpoolUtils.getWeekdayIconRes(
                            GlobalState.user.getAvatar_id()));
            selfAvatar = avatar.setSize(35, 35);
            setCenterHorizontal();
            addChild(timeView.setSpacingBottom(20));
        }

        /**
         * 设置消息时间：发送失败时显示提示；1 分钟内的消息不显示时间，否则显示日期
         */
        private void setTime(Message message)
        {
            // A missing sent_at marks a failed send: the notice text is shown in the primary color
            // and no time is computed.
            if (message.getSent_at() == null)
            { // 判断消息是否发送成功
                timeView.setText2("发送失败，对方不接受临时消息")
                        .setTextColorRes(R.color.default_primary);
                return;
            }
            DateHelper messageTime = DateHelper.now();
            messageTime.setTime2(message.getCreated_at());
            // Age in milliseconds between now and created_at. Under 60000, one minute, the time
            // view is put in its setUnderlined state. For example, a message created 90 seconds
            // ago gives 90000, so the month, day, hour and minute text is written with each field
            // padded to two digits.
            long differ = ((Calendar)DateHelper.now().calendar).getTimeInMillis()
                    - ((Calendar)messageTime.calendar).getTimeInMillis();
            if (differ < 60000L)
                timeView.setUnderlined();
            else
                timeView.setText2(String.format(Locale.getDefault(), "%02d月" +
                                "%02d日 %02d:%02d",
                        messageTime.getMonth(),
                        messageTime.getDayOfMonth(),
                        messageTime.getHourOfDay(),
                        messageTime.getMinute()));
        }
    }
}
