/*
 * Describes a server response that is stored through the DbTable and DbColumn annotations. Only
 * the IvGenerator.encode forms of message, error code, detail, package list and version, plus
 * encryptFlag, have columns; the plain fields do not. The constructor fills both the plain and
 * encoded forms from a Builder. The getters restore a plain field from its encoded column when the
 * plain value is empty, which is the state an instance made by the no-argument constructor starts
 * in.
 */
package com.amap.api.col.locationcache;

import android.text.TextUtils;

@DbTable(name = "a")
public final class ServerResponse{
    public String key;
    public String message;
    public String errorCode;
    public String detail;
    @DbColumn(name = "a2", type = 6)
    public String encryptedMessage;
    @DbColumn(name = "a1", type = 6)
    public String encryptedErrorCode;
    @DbColumn(name = "a3", type = 6)
    public String encryptedDetail;
    @DbColumn(name = "a6", type = 2)
    public int encryptFlag = 1;
    public String[] sdkPackages = null;
    @DbColumn(name = "a4", type = 6)
    public String encryptedPackages;
    public String version;
    @DbColumn(name = "a5", type = 6)
    public String encryptedVersion;

    public ServerResponse(ServerResponse.Builder builder) {
        this.key = builder.key;
        this.message = builder.message;
        this.errorCode = builder.errorCode;
        this.detail = builder.detail;
        // useEncryption maps to 1 or 0, and version is always set to standard here.
        this.encryptFlag = builder.useEncryption?1:0;
        this.version = "standard";
        this.sdkPackages = builder.sdkPackages;
        this.encryptedMessage = IvGenerator.encode(this.message);
        this.encryptedErrorCode = IvGenerator.encode(this.errorCode);
        this.encryptedDetail = IvGenerator.encode(this.detail);
        String splits = null;
        if(null != this.sdkPackages) {
            try {
                StringBuilder packages = new StringBuilder();
                String[] packageList = this.sdkPackages;
                int count = packageList.length;

                for(int i = 0; i < count; ++i) {
                    String sdkPackage = packageList[i];
                    // Each package is followed by a semicolon, so {a, b} becomes a;b;.
                    packages.append(sdkPackage).append(";");
                }

                splits = packages.toString();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // When sdkPackages is null, splits stays null and that null is what gets encoded.
        this.encryptedPackages = IvGenerator.encode(splits);
        this.encryptedVersion = IvGenerator.encode(this.version);
    }

    public final String[] getSdkPackages() {
        String[] splits = null;
        // Rebuilds the array from the encoded column only when the cached array is null or empty.
        // Splitting a;b; on semicolons gives {a, b}, because String.split drops trailing empty
        // strings. A clone is returned, or an empty array when nothing is known.
        if((null == this.sdkPackages || this.sdkPackages.length == 0) && !TextUtils.isEmpty(this.encryptedPackages)) {
            String decryptedPackages = IvGenerator.decode(this.encryptedPackages);

            try {
                splits = decryptedPackages.split(";");
            } catch (Throwable t) {
                t.printStackTrace();
            }

            this.sdkPackages = splits;
        }

        return null == this.sdkPackages ? new String[0] : (String[])this.sdkPackages.clone();
    }

    public ServerResponse() {
    }

    /**
     * Equality uses only errorCode, key and message. If any of them is null on this object the
     * call throws, and the catch turns that into false.
     */
    @Override
    public final boolean equals(Object obj) {
        try {
            if(obj == null) {
                return false;
            } else if(obj == this) {
                return true;
            } else if(ServerResponse.class != obj.getClass()) {
                return false;
            } else {
                return this.errorCode.equals(((ServerResponse)obj).errorCode) && this.key.equals(((ServerResponse)obj).key) && this.message.equals(((ServerResponse)obj).message);
            }
        } catch (Throwable t) {
            return false;
        }
    }

    public final String getErrorCode() {
        if(TextUtils.isEmpty(this.errorCode) && !TextUtils.isEmpty(this.encryptedErrorCode)) {
            this.errorCode = IvGenerator.decode(this.encryptedErrorCode);
        }

        return this.errorCode;
    }

    public final String getMessage() {
        if(TextUtils.isEmpty(this.message) && !TextUtils.isEmpty(this.encryptedMessage)) {
            this.message = IvGenerator.decode(this.encryptedMessage);
        }

        return this.message;
    }

    public final String getVersion() {
        if(TextUtils.isEmpty(this.version) && !TextUtils.isEmpty(this.encryptedVersion)) {
            this.version = IvGenerator.decode(this.encryptedVersion);
        }

        // Falls back to standard when neither the plain nor the decoded version has text.
        if(TextUtils.isEmpty(this.version)) {
            this.version = "standard";
        }

        return this.version;
    }

    public static final class Builder {
        public String message;
        public String errorCode;
        public String detail;
        public String key;
        public boolean useEncryption = true;
        public String[] sdkPackages = null;

        /**
         * The second argument fills both key and message; the first is the error code and the
         * third the detail.
         */
        public Builder(String validCode, String message, String reason) {
            this.key = message;
            this.message = this.key;
            this.detail = reason;
            this.errorCode = validCode;
        }

        /**
         * A null argument keeps the previous value. A given array is cloned, so later changes by
         * the caller don't reach the builder.
         */
        public final ServerResponse.Builder sdkPackages(String[] packages) {
            if(null != packages) {
                this.sdkPackages = (String[])packages.clone();
            }

            return this;
        }

        /**
         * Throws TrackException unless sdkPackages has been given a non-null array.
         */
        public final ServerResponse build() throws TrackException {
            if(null == this.sdkPackages) {
                throw new TrackException("sdk packages is null");
            } else {
                return new ServerResponse(this);
            }
        }
    }
}
