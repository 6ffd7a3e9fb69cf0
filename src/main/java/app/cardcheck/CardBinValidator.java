package app.cardcheck;

/**
 * Types of the card-BIN lookup run by {@link CardBinQueryThread}.
 */
public class CardBinValidator {

  /**
   * Receives the filled-in {@link CardBinResult}.
   */
  public interface ResultCallback extends BankCardUtil.ResultCallback {
  }

  /**
   * Outcome of one lookup: the card details, or the error when the card is not valid.
   */
  public static class CardBinResult extends BankCardUtil.CardBinDetail {

    /** Null unless the lookup failed or rejected the card. */
    public CardBinError error;

    /**
     * Which part failed (the service's field name, "aliApi" or "jsonParser") and its code.
     */
    public static class CardBinError {
      public String field;
      public String code;
    }
  }
}
