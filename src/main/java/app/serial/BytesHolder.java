/*
 * Wraps a byte array in a Serializable object so it can pass through Java serialization.
 */
package app.serial;

import java.io.Serializable;

public class BytesHolder implements Serializable {

    public byte[] data;
}
