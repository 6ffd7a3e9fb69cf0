/*
 * Exposes a string from a() and an object from b().
 */
package com.amap.api.col._3nstrl;

public interface me_2 {
    String a();

    Object b();
}
