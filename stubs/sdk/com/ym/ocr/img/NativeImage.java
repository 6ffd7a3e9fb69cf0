package com.ym.ocr.img;

/**
 * Stands in for the OCR engine's native image helper (not served): it decodes nothing, so the
 * recognition that needs it does not run and the user types the card's fields. Return values
 * follow the helper's: 1 is success, 0 failure.
 */
public class NativeImage {

    public int initImage(long handle, int a, int b) {
        return 0;
    }

    public int loadmemjpg(long handle, byte[] jpeg, int length) {
        return 0;
    }

    public int getImageWidth(long handle) {
        return 0;
    }

    public int getImageHeight(long handle) {
        return 0;
    }

    public int getImageComponent(long handle) {
        return 0;
    }

    public long getImageDataEx(long handle) {
        return 0;
    }
}
