package com.ym.idcard.reg;

/**
 * Stands in for the native ID-card OCR engine (not served; its .so and model files are absent):
 * the engine does not start and recognises nothing, so the user types the card's fields.
 * Return values follow the engine's: 1 is success, 0 failure or no handle.
 */
public class NativeOcr {

    /** Starts the engine from its model directory and config; no engine here, so 0. */
    public int startBCR(long[] handles, byte[] dir, byte[] cfg, int type) {
        return 0;
    }

    public int SetSwitch(long handle, int key, int value) {
        return 0;
    }

    /** Converts a YUV frame to an RGB buffer; 0: no buffer. */
    public long YuvToRgb(byte[] yuv, int width, int height, int format) {
        return 0;
    }

    public void FreeRgb(long rgb) {
    }

    /** Flags of the card edges found (15 = all four); none here. */
    public byte CheckCardEdgeLine(long engine, long image, int[] bounds, int a, int b, int c, int d) {
        return 0;
    }

    public int doImageBCR(long engine, long image, long[] results) {
        return 0;
    }

    public long DupImage(long image, int[] bounds) {
        return 0;
    }

    public int getFieldId(long field) {
        return 0;
    }

    public long getNextField(long field) {
        return 0;
    }

    public int getheadImgRect(long result, int[] rect) {
        return 0;
    }

    public int freeBField(long engine, long result, int flag) {
        return 0;
    }
}
