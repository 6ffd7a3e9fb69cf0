package check;

import app.cardcheck.BankCardUtil;

/**
 * Mobile number check; see BankCardUtil.matchesMobile.
 */
public final class MobileChecker {
    private MobileChecker() {
    }

    /** Whether the text is a mobile number (strict: a second digit of 3 to 9); null is not. */
    public static boolean isValid(String mobile, Boolean strict) {
        return mobile != null && BankCardUtil.matchesMobile(mobile, strict);
    }
}
