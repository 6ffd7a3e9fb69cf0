package com.amap.api.col._3nstrl;

import java.util.Comparator;

// Orders entries by their c value, highest first
public final class mc$a implements Comparator {
    /**
     * The owner argument is not used.
     */
    public mc$a(mc owner) {
    }

    @Override
    public final int compare(Object first, Object second) {
        bd firstEntry = (bd) first;
        // Subtraction may overflow for c values of opposite sign and large magnitude, e.g. near
        // Integer.MIN_VALUE.
        return ((bd) second).c - firstEntry.c;
    }
}
