package app.cardcheck;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks on text typed by the user (ID card, mobile, bank card) and small string helpers.
 */
public class BankCardUtil {

  /** Card-BIN lookup service; the card number is appended. */
  public static final String CARD_BIN_URL =
      "https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8&cardBinCheck=true&cardNo=";

  /** Plate province abbreviations keyed by their position in the picker, 京 first. */
  public static final HashMap<Integer, String> plateProvinces = new HashMap<>();

  static {
    String[] names = {
        "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣",
        "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};
    for (int i = 0; i < names.length; i++) {
      plateProvinces.put(i, names[i]);
    }
  }

  private static final Pattern DECIMAL = Pattern.compile("\\d+(\\.\\d+)?");

  /** Weights of the first 17 digits of an ID card number. */
  private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

  /** Check character for each weighted sum modulo 11. */
  private static final String ID_CHECK_CHARS = "10X98765432";

  /**
   * Receives the result of a check: a Boolean, or the {@link CardBinDetail} of a card-BIN lookup.
   */
  public interface ResultCallback {
    void result(Object result);
  }

  /**
   * What a card-BIN lookup says about a card number; cardType "DC" is a debit card.
   */
  public static class CardBinDetail {
    public boolean valid;
    public String cardType;
    public String bankCode;
    public String bankName;
  }

  public static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean equalsNullSafe(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  /**
   * The first number (digits with an optional decimal part) at or after index from, or "" if none.
   */
  public static String findDecimalFrom(String text, int from) {
    Matcher matcher = DECIMAL.matcher(text);
    return matcher.find(from) ? matcher.group() : "";
  }

  /** Where the first number in text starts, or -1. */
  public static int indexOfFirstDecimal(String text) {
    Matcher matcher = DECIMAL.matcher(text);
    return matcher.find() ? matcher.start() : -1;
  }

  /** Where the last number in text starts, or -1. */
  public static int indexOfLastDecimal(String text) {
    Matcher matcher = DECIMAL.matcher(text);
    int index = -1;
    while (matcher.find()) {
      index = matcher.start();
    }
    return index;
  }

  /**
   * An 18-character ID card number: 17 digits and a check character (digit or X) that matches
   * the weighted sum of the digits.
   */
  public static boolean isIdCardNumber(String number) {
    if (!number.matches("\\d{17}[\\dXx]")) {
      return false;
    }
    int sum = 0;
    for (int i = 0; i < 17; i++) {
      sum += (number.charAt(i) - '0') * ID_WEIGHTS[i];
    }
    return Character.toUpperCase(number.charAt(17)) == ID_CHECK_CHARS.charAt(sum % 11);
  }

  /**
   * An 11-digit mobile number starting with 1; strict also requires a second digit of 3 to 9.
   */
  public static boolean matchesMobile(String mobile, boolean strict) {
    return mobile.matches(strict ? "1[3-9]\\d{9}" : "1\\d{10}");
  }

  /**
   * Looks the card number up on its own thread; callback gets the {@link CardBinDetail} there.
   */
  public static void validateCardBin(String cardNumber, ResultCallback callback) {
    // carpool.cardbin.url, when set, points the lookup at another host (the backend stand-in)
    new CardBinQueryThread(System.getProperty("carpool.cardbin.url", CARD_BIN_URL) + cardNumber, new CardBinValidator.CardBinResult(), callback::result).start();
  }
}
