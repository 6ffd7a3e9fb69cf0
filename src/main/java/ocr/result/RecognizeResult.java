package ocr.result;

/**
 * One recognition pass: code 1 recognized, 3 no card found, 4 blurred, 6 frame passed. The text
 * fields are the engine's fields by id (1 name, 3 number, 6 address; 4, 5, 7, 9, 11 kept as read).
 */
public class RecognizeResult {
    public int code;
    public String name;
    public String number;
    public String address;
    public String field4;
    public String field5;
    public String field7;
    public String field9;
    public String field11;
    /** The key the whole card image was saved under. */
    public String frontKey;
    /** The key the head crop was saved under. */
    public String backKey;
}
