/*
 * Shows three fixed menu rows from the layout: system notices, trip chats and campaigns. Each row
 * gets a title, an icon, today's date and a MessageCategoryClickListener with index 0, 1 or 2, so
 * the tapped row's category is known. MenuItem is the row widget the layout inflates: an icon, a
 * weighted title and summary column, and a time label pinned to the top.
 */
package com.obvanex.carpool.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

import base.BaseActivity;
import app.ui.builders.ViewStyler;
import app.message.callbacks.MessageCategoryClickListener;
import app.util.stack.DateHelper;

import java.util.Locale;

/**
 * Message Center
 */
public class MessageCenterActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_center);

        // The same string, today's date, goes on all three rows. The year is unpadded while month
        // and day are padded to two digits, so month 3, day 5 reads as ".03.05" after the year.
        DateHelper now = DateHelper.now();
        String time = String.format(Locale.getDefault(), "%d.%02d.%02d",
                now.getYear(),
                now.getMonth(),
                now.getDayOfMonth());

        // Each row is a MenuItem from the layout, so this assignment relies on the layout
        // declaring these ids with that class.
        MenuItem systemNotification = findViewById(R.id.systemnotification);
        systemNotification.titleView.setText2("系统通知");
        systemNotification.iconView.setImageResource(R.drawable.notice);
        systemNotification.timeView.setText2(time);
        systemNotification.styler.view.setOnClickListener(
                new MessageCategoryClickListener(this, 0));

        MenuItem routeChat = findViewById(R.id.routechat);
        routeChat.titleView.setText2("行程会话");
        routeChat.iconView.setImageResource(R.drawable.msg);
        routeChat.timeView.setText2(time);
        routeChat.styler.view.setOnClickListener(
                new MessageCategoryClickListener(this, 1));

        MenuItem campaignCenter = findViewById(R.id.campaigncenter);
        campaignCenter.titleView.setText2("活动中心");
        campaignCenter.iconView.setImageResource(2131165376);
        campaignCenter.timeView.setText2(time);
        campaignCenter.styler.view.setOnClickListener(
                new MessageCategoryClickListener(this, 2));
    }

    public static class MenuItem extends SlimH
    {
        /**
         * 通知图标
         */
        public SlimImageView iconView;

        /**
         * 通知标题
         */
        public SlimTextView titleView;

        /**
         * 通知内容（摘要）
         */
        public SlimTextView summaryView;

        /**
         * 消息时间
         */
        public SlimTextView timeView;

        /**
         * The (Context, AttributeSet) constructor is the one layout inflation calls, which lets
         * this row be declared in XML. summaryView is given no text in this file.
         */
        public MenuItem(Context context, AttributeSet attrs)
        {
            super(context, attrs);

            iconView = new SlimImageView(context, null)
                    .setSize(35, 35);
            titleView = new SlimTextView(context, null)
                    .setTextSizeRes(R.dimen.size3)
                    .setBold();
            summaryView = new SlimTextView(context, null)
                    .setTextSizeRes(R.dimen.size5)
                    .setTextColorRes(R.color.text);

            timeView = new SlimTextView(context, null)
                    .setTextSizeRes(R.dimen.size5)
                    .setTextColorRes(R.color.text);

            // The order of appends sets the row's order: icon, then the title and summary column
            // taking all spare width (weight 1), then time.
            append(iconView);
            appendWeighted(new SlimV(context, null)
                    .setMarginStart(13)
                    .addChild(titleView)
                    .addChild(summaryView.setSpacingTop(6)), 1);
            ViewStyler timeStyler = timeView.textStyler;
            // Copies the time view's existing layout params and sets gravity TOP so the time
            // aligns with the row's top. The new params are set back on the view before it is
            // appended.
            LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(timeStyler.layoutParams);
            timeParams.gravity = Gravity.TOP;
            timeStyler.view.setLayoutParams(timeParams);
            append((SlimTextView)timeStyler.view);
        }
    }
}
