package helper;

import app.cardcheck.BankCardUtil;

/**
 * Small checks under the name the trip screen uses; see {@link BankCardUtil}.
 */
public final class Helpers {
    private Helpers() {
    }

    public static boolean equalsNullSafe(Object a, Object b) {
        return BankCardUtil.equalsNullSafe(a, b);
    }
}
