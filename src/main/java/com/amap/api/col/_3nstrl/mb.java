/*
 * Task that, under the nb class lock, transforms its string, configures a kb via rb with fixed
 * arguments, and hands it to lb.b with a timestamped record of the string.
 */
package com.amap.api.col._3nstrl;

import android.content.Context;

import java.util.Vector;

public final class mb implements Runnable {
    public final String a;
    public final Context b;

    public mb(String str, Context context) {
        this.a = str;
        this.b = context;
    }

    @Override
    public final void run() {
        synchronized (nb.class) {
            try {
                String encryptedContent = e1_2.K(l9.k(this.a));
                kb config = rb.a(null);
                Context appContext = this.b;
                Vector<k9> records = da.b;
                rb.c(appContext, config, "j", 50, 102400, "10");
                if (config.e == null) {
                    // Fills config.e only when rb left it unset.
                    config.e = new wa(new wa(new wa(4), 0), 3);
                }
                String logInfo = " \"timestamp\":\"" + l9.b(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "\",\"details\":" + this.a;
                lb.b(encryptedContent, l9.k(logInfo), config);
            } catch (Throwable th) {
                // Any failure is passed to ga.h and swallowed, so run() never throws.
                ga.h(th, "mam", "ap");
            }
        }
    }
}
