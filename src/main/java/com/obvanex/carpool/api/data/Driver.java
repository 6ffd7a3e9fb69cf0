/*
 * Driver summary whose public fields all start with preset values, so none is null on a new
 * object.
 */
package com.obvanex.carpool.api.data;

public class Driver {
    public String id = "0";
    public String mobile = "1234567null";
    public Boolean certified = true;
    public Integer completed_orders = 0;
    public Integer rating = 0;
    public Integer avatar_id = 1;
    public Boolean is_blocked = false;
}
