/*
 * Holds one invitation code string that defaults to empty, not null.
 */
package com.obvanex.carpool.api.data;

public class InvitationCode {
    public String invitation_code = "";
}
