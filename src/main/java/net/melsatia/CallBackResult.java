/*
 * Push message carrying a command, content text, app package and response code, reported with type
 * 4105. The response code is -2 until it is set. toString renders these fields as text.
 */
package net.melsatia;

import push.PushMessage;

public class CallBackResult extends PushMessage {
    public int mCommand;
    public String mContent;
    public String mAppPackage;
    public int mResponseCode = -2;

    @Override
    public int getType() {
        return 4105;
    }

    @Override
    public String toString() {
        return "CallBackResult{" +
                ", mRegisterID='" + null + '\'' +
                ", mSdkVersion='" + null + '\'' +
                ", mCommand=" + mCommand + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mAppPackage=" + mAppPackage + '\'' +
                ", mResponseCode=" + mResponseCode + '}';
    }
}
