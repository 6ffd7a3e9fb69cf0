/*
 * Login request and response bodies. Lombok's @Getter and @Setter generate accessors for each
 * field; Request's fields are also public, while Response keeps id and token private, reachable
 * only through the generated accessors.
 */
package com.obvanex.carpool.api.data;

import lombok.Getter;
import lombok.Setter;

public class Login {

    public static final String TYPE_WECHAT_APP = "wx_app";

    @Getter
    @Setter
    public static final class Request {
        public String code;
        public String device_name;
        public String mobile;
        public String sms_code;
        public String type;
        public String upush_device_token;
        public String wx_code;
    }

    @Getter
    @Setter
    public static final class Response {
        private String id;
        private String token;
    }
}
