/*
 * A transaction record whose accessors Lombok generates; equality and hashing use only id.
 */
package com.obvanex.carpool.api.data;

import java.util.Date;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class Transaction {

    @Getter
    @Setter
    public static class Detail {
        private String order_id;
        private String remark;
        private String transaction_id;
    }

    public static final String TRANSACTION_TYPE_DEPOSIT = "deposit";
    public static final String TRANSACTION_TYPE_WITHDRAW = "withdraw";

    private Float amount;
    private Date created_at;
    private String desc;
    private Detail detail;
    private String id;
    private String type;

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Transaction that = (Transaction) o;
        // Objects.equals makes two transactions with null ids equal. Two transactions with the
        // same id are also equal even when their amounts differ.
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps id in a one-element array: a null id gives 31, and a set id gives 31
        // + id.hashCode().
        return Objects.hash(id);
    }
}
