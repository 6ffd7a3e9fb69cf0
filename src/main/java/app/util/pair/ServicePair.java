/*
 * Immutable holder pairing one Order, as first, with one Page, as second.
 */
package app.util.pair;

import model.Order;
import model.Page;

public final class ServicePair {
    public final Order first;
    public final Page second;

    public ServicePair(Order order, Page page) {
        this.first = order;
        this.second = page;
    }
}
