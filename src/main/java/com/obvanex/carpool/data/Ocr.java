/*
 * Holders for OCR results: two boxed type constants, and under Result two plain beans whose fields
 * are set and read only through getters and setters. Every field starts as null, and the setters
 * store what they are given without checking, trimming or parsing, so dates and paths stay as raw
 * strings. IdCard carries a type and a headPath; DriverLicense has neither.
 */
package com.obvanex.carpool.data;

public class Ocr {
    /**
     * Boxed Integer like IdCard.type, so compare with equals: == compares references.
     */
    public static final Integer TYPE_ID_CARD = 0;
    public static final Integer TYPE_DRIVER_LICENSE = 1;

    /**
     * Only a namespace for the two result beans; it has no state of its own.
     */
    public static final class Result {
        /**
         * Fields read from an ID card, plus the paths of the stored images and the document type.
         */
        public static final class IdCard {
            private String num;
            private String name;
            private String sex;
            private String folk;
            private String addr;
            private String birt;
            /**
             * issue and valid, like birt, are kept as text in whatever format they were set;
             * nothing here parses them into dates.
             */
            private String issue;
            private String valid;
            /**
             * Paths are kept as given; nothing checks that a file exists there.
             */
            private String imgPath;
            private String headPath;
            /**
             * An Integer, so it stays null until setType is called.
             */
            private Integer type;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                // Null or empty input is stored unchanged; the same holds for every setter in both
                // beans.
                this.num = num;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getFolk() {
                return folk;
            }

            public void setFolk(String folk) {
                this.folk = folk;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public String getBirt() {
                return birt;
            }

            public void setBirt(String birt) {
                this.birt = birt;
            }

            public String getIssue() {
                return issue;
            }

            public void setIssue(String issue) {
                this.issue = issue;
            }

            public String getValid() {
                return valid;
            }

            public void setValid(String valid) {
                this.valid = valid;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public String getHeadPath() {
                return headPath;
            }

            public void setHeadPath(String headPath) {
                this.headPath = headPath;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }
        }

        /**
         * Fields read from a driving licence, plus the path of the stored image. Unlike IdCard,
         * there is no type or head image path.
         */
        public static final class DriverLicense {
            private String num;
            private String name;
            private String sex;
            private String nation;
            private String birt;
            private String addr;
            /**
             * registerDate, validPeriod and startTime are plain strings with no format enforced.
             */
            private String registerDate;
            private String drivingType;
            private String validPeriod;
            private String startTime;
            /**
             * Kept as given, with no check that a file exists.
             */
            private String imgPath;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getNation() {
                return nation;
            }

            public void setNation(String nation) {
                this.nation = nation;
            }

            public String getBirt() {
                return birt;
            }

            public void setBirt(String birt) {
                this.birt = birt;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public String getRegisterDate() {
                return registerDate;
            }

            public void setRegisterDate(String registerDate) {
                this.registerDate = registerDate;
            }

            public String getDrivingType() {
                return drivingType;
            }

            public void setDrivingType(String drivingType) {
                this.drivingType = drivingType;
            }

            public String getValidPeriod() {
                return validPeriod;
            }

            public void setValidPeriod(String validPeriod) {
                this.validPeriod = validPeriod;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }
        }
    }
}
