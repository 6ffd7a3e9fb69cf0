/*
 * Sorts Order.Data entries by ascending distance, comparing the two distance values as integers by
 * subtraction.
 */
package order;

import com.obvanex.carpool.api.data.Order;

import java.util.Comparator;

public class OrderDistanceComparator implements Comparator<Order.Data> {
    @Override
    public int compare(Order.Data order1, Order.Data order2) {
        return Integer.valueOf(order1.distance) - Integer.valueOf(order2.distance);
    }
}
