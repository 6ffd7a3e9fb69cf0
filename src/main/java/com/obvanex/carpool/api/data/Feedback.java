/*
 * Holds an id and two lists of Tag, one for good and one for bad feedback; the lists are null
 * until set, and the setters keep the list passed in rather than a copy.
 */
package com.obvanex.carpool.api.data;

import java.util.List;

public class Feedback {

    private String id;
    private List<Tag> feedback_bad;
    private List<Tag> feedback_good;

    public List<Tag> getFeedback_bad() {
        return feedback_bad;
    }

    public List<Tag> getFeedback_good() {
        return feedback_good;
    }

    public String getId() {
        return id;
    }

    public void setFeedback_bad(List<Tag> feedback_bad) {
        this.feedback_bad = feedback_bad;
    }

    public void setFeedback_good(List<Tag> feedback_good) {
        this.feedback_good = feedback_good;
    }

    public void setId(String id) {
        this.id = id;
    }

}
