/*
 * Record of one user blocking another: the ids and roles of both sides, when the block was made,
 * and a Detail with the blocked user's mobile, rating, avatar id and completed order count. Every
 * field is private and set through setters, and none has a default, so each getter can return
 * null, the Integer ones in Detail included.
 */
package com.obvanex.carpool.api.data;

import java.util.Date;
import java.util.Objects;

public class BlockedUser {

    private String id;
    private String user_id;
    private String blocked_user_id;
    private String user_role;
    private String blocked_user_role;
    private Date blocked_at;
    private Detail blocked_user;

    /**
     * Identity is the record id alone, so two records with equal ids count as equal even if other
     * fields differ. hashCode is derived from the id as well, so hash-based collections treat equal
     * records as the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass instead of using instanceof means an instance of a subclass is never
        // equal to a plain BlockedUser.
        if (o == null || getClass() != o.getClass()) return false;
        BlockedUser that = (BlockedUser) o;
        // Objects.equals treats two null ids as equal, so two records whose id was never set
        // compare equal.
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, matching the null case in equals.
        return Objects.hashCode(id);
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getBlocked_user_id() {
        return blocked_user_id;
    }

    public String getUser_role() {
        return user_role;
    }

    public String getBlocked_user_role() {
        return blocked_user_role;
    }

    public Date getBlocked_at() {
        return blocked_at;
    }

    public Detail getBlocked_user() {
        return blocked_user;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setBlocked_user_id(String blocked_user_id) {
        this.blocked_user_id = blocked_user_id;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }

    public void setBlocked_user_role(String blocked_user_role) {
        this.blocked_user_role = blocked_user_role;
    }

    public void setBlocked_at(Date blocked_at) {
        this.blocked_at = blocked_at;
    }

    public void setBlocked_user(Detail blocked_user) {
        this.blocked_user = blocked_user;
    }

    /**
     * Detail has no equals of its own and takes no part in BlockedUser's identity.
     */
    public static class Detail {

        private String mobile;
        private Integer rating;
        private Integer avatar_id;
        private Integer completed_orders;

        public String getMobile() {
            return mobile;
        }

        public Integer getRating() {
            return rating;
        }

        public Integer getAvatar_id() {
            return avatar_id;
        }

        public Integer getCompleted_orders() {
            return completed_orders;
        }

        public void setCompleted_orders(Integer completed_orders) {
            this.completed_orders = completed_orders;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setRating(Integer rating) {
            this.rating = rating;
        }

        public void setAvatar_id(Integer avatar_id) {
            this.avatar_id = avatar_id;
        }
    }
}
