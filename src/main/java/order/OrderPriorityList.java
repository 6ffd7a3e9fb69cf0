/*
 * Builds a ranked list of order entries and uses it to choose which current order to act on first.
 * build adds one entry per order in input order with the assigned states, then one more entry per
 * order, sorted by distance, with the on-board state. findPriorityOrder walks the entries in rank
 * order and returns the first order whose id and state match an entry.
 */
package order;

import android.content.Context;

import app.cardcheck.BankCardUtil;

import com.obvanex.carpool.api.data.Order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OrderPriorityList {
    /**
     * The states matched by the first, higher-ranked block of entries.
     */
    public static final List<String> assignedStates = Arrays.asList(
            "taken", "confirmed", "confirmed_driver_driving_to_start_point",
            "confirmed_driver_arrived_at_start_point");

    public static final List<String> boardedStates = Arrays.asList(
            "confirmed_passenger_on_board");

    public List<OrderEntry> entries;

    /**
     * 订单优先级列表。低索引的优先级高。
     * <ol>
     * <li>状态：待上车 > 行程中</li>
     * <li>行程中的订单按直线距离排序</li>
     * </ol>
     */
    public static OrderPriorityList build(Context context, List<Order.Data> orders) {
        // Throws when the context is null or the list is null or empty; the context is not used
        // otherwise.
        if (context == null || orders == null || orders.size() == 0)
            throw new IllegalArgumentException("context or orders is null or empty");

        OrderPriorityList instance = new OrderPriorityList();
        instance.entries = new ArrayList<>();

        int globalIndex;
        List<Order.Data> boardedOrders = new ArrayList<>();

        for (globalIndex = 0; globalIndex < orders.size(); globalIndex += 1) {
            Order.Data order = orders.get(globalIndex);
            // Every order also goes into the list that is sorted by distance, so each order gets
            // two entries, one for each state group.
            boardedOrders.add(order);

            OrderEntry entry = new OrderEntry();
            entry.index = globalIndex;
            entry.order = order;
            entry.statuses = assignedStates;
            instance.entries.add(entry);
        }

        List<OrderEntry> entries = instance.entries;
        OrderDistanceComparator comparator = new OrderDistanceComparator();
        // Sorting this copy leaves the caller's list and the first block untouched. Orders A
        // (distance 300) and B (distance 100) give entries A and B with the assigned states, then
        // B and A with the boarded state.
        Collections.sort(boardedOrders, comparator);

        for (globalIndex = 0; globalIndex < boardedOrders.size(); globalIndex += 1) {
            Order.Data order = boardedOrders.get(globalIndex);
            OrderEntry entry = new OrderEntry();
            // Here index restarts at 0 and is the position in the sorted block, not in the input
            // list.
            entry.index = globalIndex;
            entry.order = order;
            entry.statuses = boardedStates;
            entries.add(entry);
        }

        return instance;
    }

    public static final class OrderEntry {
        public List<String> statuses;
        public Order.Data order;
        public int index;
    }

    /**
     * The first match wins: an entry matches an order with the same id whose state is in that
     * entry's statuses. If nothing matches, the first order is returned, which throws on an empty
     * list.
     */
    public Order.Data findPriorityOrder(List<Order.Data> orders) {
        for (OrderEntry entry : entries) {
            for (Order.Data order : orders) {
                if (BankCardUtil.equalsNullSafe(order.id, entry.order.id) && entry.statuses.contains(order.state))
                    return order;
            }
        }

        return orders.get(0);
    }
}
