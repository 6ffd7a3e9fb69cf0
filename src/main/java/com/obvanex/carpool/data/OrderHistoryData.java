/*
 * An Order.Data with two more display strings, monthlyTitle and footer, both null until assigned.
 */
package com.obvanex.carpool.data;

import com.obvanex.carpool.api.data.Order;

public final class OrderHistoryData extends Order.Data {
    public String monthlyTitle, footer;
}
