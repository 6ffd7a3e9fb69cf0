/*
 * Generic page envelope: data holds the items of type T, links.next holds the next link as a
 * String, and meta carries three Float totals. All of them stay null until filled, and no method
 * here changes them.
 */
package com.obvanex.carpool.api.data;

import java.util.List;

public class ListWrapper<T> {

    public List<T> data;
    public Link links;
    public Meta meta;

    public List<T> getData() {
        return data;
    }

    public Link getLinks() {
        return links;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Link {
        public String next;
    }

    public static class Meta {
        public Float total_amount;
        public Float total_deposit_amount;
        public Float total_withdraw_amount;

        public Float getTotal_amount() {
            return total_amount;
        }

        public Float getTotal_deposit_amount() {
            return total_deposit_amount;
        }

        public Float getTotal_withdraw_amount() {
            return total_withdraw_amount;
        }
    }

}
