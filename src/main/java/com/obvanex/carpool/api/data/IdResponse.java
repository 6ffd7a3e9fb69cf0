package com.obvanex.carpool.api.data;

/**
 * Body returned by create, update and delete calls; it carries only the id of the record
 * concerned.
 */
public class IdResponse {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
