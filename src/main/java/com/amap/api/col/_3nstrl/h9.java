/*
 * Keeps process-wide settings in a volatile state object, and the static holder a_2 creates one
 * shared instance the first time it is used.
 */
package com.amap.api.col._3nstrl;

import android.content.Context;
import android.text.TextUtils;

public final class h9 {
    public volatile b_2 a = new b_2((byte) 0);

    public static final class b_2 {
        public boolean b;
        public boolean c;
        public int a;
        public b_2(byte unused) {
            this.a = 0;
            this.b = true;
            this.c = false;
        }
    }

    public static final class a_2 {
        public static h9 a = new h9();
    }

    public h9() {
        // isDigitsOnly returns false for this literal, so "HttpsDecisionUtil" is always passed.
        e1_2.T(TextUtils.isDigitsOnly("HttpsDecisionUtil") ? "SPUtil" : "HttpsDecisionUtil");
    }

    public final void a(Context mContext) {
        if (this.a == null) {
            this.a = new b_2((byte) 0);
        }
        this.a.b = ja.f(mContext, "open_common", "a3", true);
        b_2 state = this.a;
        if (mContext != null) {
            // The target SDK version is read only while a is not positive, so later calls keep the
            // first value, while flag b is refreshed on every call.
            if (state.a <= 0) {
                state.a = mContext.getApplicationContext().getApplicationInfo().targetSdkVersion;
            }
        }

    }
}
