/*
 * A message record with a type string, the parties, text, links, the related order and route ids,
 * and timestamps. Parties appear twice: as flat from_id, from_name, to_id and to_name strings, and
 * as sender and receiver Transmitter objects; nothing here keeps the two in step. Accessors read
 * and write the public fields directly, so a returned Date is the stored instance, and changing it
 * changes the message.
 */
package com.obvanex.carpool.api.data;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

public class Message {

    /**
     * These are plain string constants. type is an unrestricted String, so nothing in this class
     * limits it to these five values.
     */
    public static final String TYPE_CONVERSATION = "conversation";
    public static final String TYPE_IM = "im";
    public static final String TYPE_MARKETING = "marketing";
    public static final String TYPE_SYSTEM = "system";
    public static final String TYPE_USER = "user";

    /**
     * Lombok generates getters and setters for the three private fields. avatar_id is an Integer,
     * so it is null when not set.
     */
    @Getter
    @Setter
    public static class Transmitter {
        private Integer avatar_id;
        private String id;
        private String nick_name;
    }

    /**
     * java.util.Date fields are mutable and the getters return them as stored, so copy a date
     * before editing it to leave the message unchanged.
     */
    public Date created_at;
    public String from_id;
    public String from_name;
    public String id;
    public String image_url;
    public String landing_url;
    public String message;
    public String order_id;
    public Date read_at;
    /**
     * Either Transmitter field may be null; getReceiver and getSender return it without creating a
     * default.
     */
    public Transmitter receiver;
    public String route_id;
    public Transmitter sender;
    public Date sent_at;
    public String title;
    public String to_id;
    public String to_name;
    public String type;

    public Date getCreated_at() {
        return created_at;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public String getMessage() {
        return message;
    }

    public String getOrder_id() {
        return order_id;
    }

    public Date getRead_at() {
        return read_at;
    }

    public Transmitter getReceiver() {
        return receiver;
    }

    public String getRoute_id() {
        return route_id;
    }

    public Transmitter getSender() {
        return sender;
    }

    public Date getSent_at() {
        return sent_at;
    }

    public String getTitle() {
        return title;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getTo_name() {
        return to_name;
    }

    public String getType() {
        return type;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanding_url(String landing_url) {
        this.landing_url = landing_url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setRead_at(Date read_at) {
        this.read_at = read_at;
    }

    public void setReceiver(Transmitter receiver) {
        this.receiver = receiver;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public void setSender(Transmitter sender) {
        this.sender = sender;
    }

    public void setSent_at(Date sent_at) {
        this.sent_at = sent_at;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
