/*
 * Plain data holders for an init exchange: Request carries device_name and upush_device_token, and
 * Response wraps one nested Version record. Each class only stores what it is given, through
 * setters or, in Response and Version, public fields. Nothing here checks, derives or defaults a
 * value, so every field starts null.
 */
package com.obvanex.carpool.api.data;

public class Init {

    /**
     * Accessor names keep the snake_case of the fields, so a bean-based mapper sees properties
     * named device_name and upush_device_token. Renaming a field or its accessor changes that
     * name.
     */
    public static class Request {
        private String device_name;
        private String upush_device_token;

        public String getDevice_name() {
            return device_name;
        }

        public String getUpush_device_token() {
            return upush_device_token;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public void setUpush_device_token(String upush_device_token) {
            this.upush_device_token = upush_device_token;
        }
    }

    public static class Response {

        /**
         * The field is public and is also reachable through getVersion and setVersion; both routes
         * read and write the same field.
         */
        public Version version;

        public Version getVersion() {
            return version;
        }

        public void setVersion(Version version) {
            this.version = version;
        }

        /**
         * Every field is a boxed type, so any value that is never set stays null. Code that tests
         * force_update with if or ! must check for null first, because unboxing null throws
         * NullPointerException.
         */
        public static class Version {

            public Integer code;
            public String description;
            public String download_url;
            public Boolean force_update;
            public String hash;
            public String landing_url;
            public String name;
            public String title;

            public Integer getCode() {
                return code;
            }

            public String getDescription() {
                return description;
            }

            public String getDownload_url() {
                return download_url;
            }

            public Boolean getForce_update() {
                return force_update;
            }

            public String getHash() {
                return hash;
            }

            public String getLanding_url() {
                return landing_url;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public void setCode(Integer code) {
                this.code = code;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDownload_url(String download_url) {
                this.download_url = download_url;
            }

            public void setForce_update(Boolean force_update) {
                this.force_update = force_update;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }

            public void setLanding_url(String landing_url) {
                this.landing_url = landing_url;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
