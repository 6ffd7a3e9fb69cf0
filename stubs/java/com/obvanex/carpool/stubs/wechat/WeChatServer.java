package com.obvanex.carpool.stubs.wechat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for WeChat's servers: the login codes WeChat hands the app (single use, as WeChat's
 * are) for the one WeChat account signed in on the phone (the same openid at every login), and
 * the payments made. A payment is made only when a test calls payNextOrder() first;
 * otherwise the user leaves WeChat's pay page without paying. The backend stand-in reads both.
 */
public final class WeChatServer {
    /** Login codes, each with the openid of the account it was issued to. */
    private static final Map<String, String> codes = new HashMap<>();
    private static final Set<String> paidPrepayIds = new HashSet<>();
    private static int issued;
    /** The openid of the WeChat account signed in on the phone, made at its first login. */
    private static String phoneAccount;
    private static boolean payNext;

    private WeChatServer() {
    }

    /** A new login code, as WeChat issues one for an authorised SendAuth request. */
    public static synchronized String issueCode() {
        if (phoneAccount == null) {
            phoneAccount = "openid-" + UUID.randomUUID().toString().replace("-", "");
        }
        String code = "wx-code-" + (++issued);
        codes.put(code, phoneAccount);
        return code;
    }

    /** Redeems a login code: the user's openid, or null for an unknown or used code. */
    public static synchronized String redeem(String code) {
        return code == null ? null : codes.remove(code);
    }

    /** A test's call: the next pay request is paid. */
    public static synchronized void payNextOrder() {
        payNext = true;
    }

    /** Whether the user pays this request (used up by one request). */
    static synchronized boolean pay(String prepayId) {
        if (!payNext) {
            return false;
        }
        payNext = false;
        paidPrepayIds.add(prepayId);
        return true;
    }

    /** Whether WeChat received the payment of this prepay id. */
    public static synchronized boolean isPaid(String prepayId) {
        return paidPrepayIds.contains(prepayId);
    }

    /** Called after every test by StubsResetProvider. */
    public static synchronized void reset() {
        codes.clear();
        phoneAccount = null;
        paidPrepayIds.clear();
        payNext = false;
    }
}
