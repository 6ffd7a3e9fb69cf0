/*
 * Handles a loaded order for a chat item: after the base callback runs, a non-null Order.Data is
 * opened as order detail through the item's ChatActivity, with null as the second argument.
 */
package com.obvanex.carpool.activity.message;

import android.content.Context;

import com.obvanex.carpool.api.data.Order;

import api.ApiClient;

/**
 * 订单加载成功后打开订单详情
 */
public class ChatOrderCallback extends ApiClient.ApiCallback
{
    public final ChatActivity.ChatItemView itemView;

    public ChatOrderCallback(ChatActivity.ChatItemView itemView, Context context)
    {
        super(context);
        this.itemView = itemView;
    }

    @Override
    public void onSuccess(Object o)
    {
        Order.Data body = (Order.Data)o;
        super.onSuccess(body);
        if (body != null)
            itemView.chatActivity.openOrderDetailFromNotification(body, null);
    }
}
