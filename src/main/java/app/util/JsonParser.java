/*
 * Reads one JSON value from a JsonReader into a JsonElement. Empty input becomes JsonNull, and
 * reader errors are mapped to Gson's unchecked exceptions.
 */
package app.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;

public final class JsonParser {

  public static JsonElement parseJson(JsonReader reader) throws JsonParseException {
    JsonElement element;
    // isEmpty stays true only if peek hits end of input. An EOF during the later read means
    // truncated JSON and is a syntax error.
    boolean isEmpty = true;
    try {
      reader.peek();
      isEmpty = false;
      element = TypeAdapters.JSON_ELEMENT.read(reader);
    } catch (final EOFException e) {
      // 空输入时返回 JsonNull
      if (isEmpty) {
        element = JsonNull.INSTANCE;
      } else {
        throw new JsonSyntaxException(e);
      }
    } catch (final MalformedJsonException e) {
      throw new JsonSyntaxException(e);
    } catch (final IOException e) {
      throw new JsonIOException(e);
    } catch (final NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
    return element;
  }
}
