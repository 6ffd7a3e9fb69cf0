/*
 * Works like ChatOrderCallback: the base callback runs first, then a non-null Order.Data opens the
 * order detail through the chat item's activity, and a null body does nothing further.
 */
package com.obvanex.carpool.activity.message;

import android.content.Context;

import com.obvanex.carpool.api.data.Order;

import api.ApiClient;

/**
 * 订单加载成功后打开订单详情
 */
public class ChatOrderFallbackCallback extends ApiClient.ApiCallback
{
    public final ChatActivity.ChatItemView itemView;

    public ChatOrderFallbackCallback(ChatActivity.ChatItemView itemView,
                                     Context context)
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
