/*
 * Fetches a card BIN lookup response from a URL on its own thread, parses the JSON and reports by
 * filling the shared result object and handing it to the callback. Network failures set field
 * "aliApi" and parse or missing-field failures set field "jsonParser", both using the exception
 * message as the code.
 */
package app.cardcheck;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class CardBinQueryThread extends Thread {
  public final String url;
  public final CardBinValidator.CardBinResult result;
  public final CardBinValidator.ResultCallback callback;
  public StringBuilder responseBody = new StringBuilder();

  @Override
  public void run() {
    try {
      URL aliApi = new URL(url);
      URLConnection conn = aliApi.openConnection();
      BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
      String ln;
      // Lines are joined without separators, so the body is the response text minus line breaks,
      // which JSON parsing tolerates.
      while ((ln = reader.readLine()) != null) {
        responseBody.append(ln);
      }
      reader.close();
    } catch (Exception e) {
      e.printStackTrace();
      result.valid = false;
      result.error = new CardBinValidator.CardBinResult.CardBinError();
      result.error.field = "aliApi";
      result.error.code = e.getMessage();
      callback.result(result);
      // Returning here keeps the parse step from running on an empty or partial body.
      return;
    }

    try {
      JSONObject aliResp = new JSONObject(responseBody.toString());

      result.valid = aliResp.getBoolean("validated");
      // Both fields must be present, their values are not kept
      aliResp.getString("key");
      aliResp.getString("stat");
      if (result.valid) {
        result.bankCode = aliResp.getString("bank");
        result.cardType = aliResp.getString("cardType");
      } else {
        String errorInfo = aliResp.getString("message");
        // The message field holds a JSON object encoded as a string, so it is parsed a second time
        // to read name and errorCodes.
        JSONObject errObj = new JSONObject(errorInfo);
        result.error = new CardBinValidator.CardBinResult.CardBinError();
        result.error.field = errObj.getString("name");
        result.error.code = errObj.getString("errorCodes");
      }

      callback.result(result);
    } catch (Exception e) {
      e.printStackTrace();
      result.valid = false;
      result.error = new CardBinValidator.CardBinResult.CardBinError();
      result.error.field = "jsonParser";
      result.error.code = e.getMessage();
      callback.result(result);
    }
  }

  public CardBinQueryThread(String url, CardBinValidator.CardBinResult result, CardBinValidator.ResultCallback callback) {
    this.url = url;
    this.result = result;
    this.callback = callback;
  }
}
