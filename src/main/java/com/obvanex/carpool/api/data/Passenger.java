/*
 * Passenger profile fields whose getters and setters Lombok generates. Every field is boxed or a
 * String, so an unset value is null rather than zero or false.
 */
package com.obvanex.carpool.api.data;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Passenger {

    private Integer avatar_id;
    private String avatar_url;
    private Boolean certified;
    private Integer completed_orders;
    private String id;
    private Boolean is_blocked;
    private String mobile;
    private Integer rating;
}
