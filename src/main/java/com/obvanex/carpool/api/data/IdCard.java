package com.obvanex.carpool.api.data;

/**
 * ID card record with the same Create.Request and Data layout as the other certification records.
 */
public class IdCard {

    public static final class Create {

        public static class Request {
            public String name = "";
            public String number = "";

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }

        /**
         * Result of the real-name check; result is true when name and number match.
         */
        public static class Response {
            private Boolean result;

            public Boolean getResult() {
                return result;
            }

            public void setResult(Boolean result) {
                this.result = result;
            }
        }
    }

    /**
     * A stored ID card, adding id, review state and reject reason.
     */
    public static class Data extends Create.Request {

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
