package com.obvanex.carpool.api.data;

/**
 * A selectable label, such as an order remark, a toll fee option or a feedback tag; state is true
 * when it is selected.
 */
public class Tag {

    private String text;
    private Boolean state;

    public String getText() {
        return text;
    }

    public Boolean getState() {
        return state;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
