/*
 * Driver licence data: Create.Request carries the number, initial issue date and two validity
 * strings for submission, all defaulting to empty, and Data adds the record id, review state and
 * reject reason.
 */
package com.obvanex.carpool.api.data;

public class DriverLicense {

    public static final class Create {

        public static class Request {
            public String number = "";
            public String initial_issue_date = "";
            public String validity = "";
            /**
             * validity_str is separate from validity and is reachable only as a public field.
             */
            public String validity_str = "";

            public String getInitial_issue_date() {
                return initial_issue_date;
            }

            public String getNumber() {
                return number;
            }

            /**
             * Returns validity, the field setValidity writes.
             */
            public String getValidity() {
                return validity;
            }

            public void setInitial_issue_date(String initial_issue_date) {
                this.initial_issue_date = initial_issue_date;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }
        }
    }

    public static class Data extends Create.Request {

        /**
         * These three are private and have no defaults, so unlike the request fields they are null
         * until set.
         */
        private String id;
        private String reject_reason;
        private String state;

        public String getId() {
            return id;
        }

        public String getReject_reason() {
            return reject_reason;
        }

        public String getState() {
            return state;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setReject_reason(String reject_reason) {
            this.reject_reason = reject_reason;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

}
