/*
 * Serializable holder of one raw byte array, which starts as null.
 */
package app.model;

import java.io.Serializable;

public class BinaryPayload implements Serializable {

  public byte[] data;
}
