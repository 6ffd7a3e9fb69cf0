/*
 * Runtime annotation for types carrying a required string a and a flag b, false unless set.
 */
package com.amap.api.col._3nstrl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ma {
    String a();

    boolean b() default false;
}
