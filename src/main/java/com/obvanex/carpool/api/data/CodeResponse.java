package com.obvanex.carpool.api.data;

/**
 * Error body of a failed request: the server's error code and message. A withdrawal over the
 * limit (code 1404) also carries the allowed range in cents.
 */
public class CodeResponse {

    public int code;
    public String msg;
    public int amount_min;
    public int amount_max;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
