package ocr.state;

import com.ym.idcard.reg.NativeOcr;

/**
 * The card engine and the handles of one recognition: the engine handle from startBCR, the
 * loaded image, and the result field list being walked.
 */
public class OcrState {
    /** The engine; callers cast it to NativeOcr. */
    public Object engine = new NativeOcr();
    /** Filled by startBCR; slot 0 is the engine handle. */
    public long[] engineHandles = new long[1];
    public long engineHandle;
    public long imageHandle;
    public int imageWidth;
    public int imageHeight;
    /** Filled by doImageBCR; slot 0 is the first result field. */
    public long[] resultHandles = new long[1];
    public long resultHandle;
    /** The result field being read. */
    public long currentField;
    /** The text of the current field, when the engine gives one. */
    public String fieldText = "";

    /** Takes an image buffer (width, height, components per pixel); false when there is none. */
    public boolean loadImage(long data, int width, int height, int components) {
        imageHandle = data;
        imageWidth = width;
        imageHeight = height;
        return data != 0L;
    }

    public void freeImage() {
        imageHandle = 0L;
    }

    /**
     * Whether the loaded image is too blurred at the given level; the engine here gives no blur
     * measure, so no image counts as blurred.
     */
    public boolean isBlurred(int level) {
        return false;
    }

    /** The text of the current result field. */
    public String getFieldText() {
        return fieldText;
    }

    /**
     * Keeps the image under the key (the file name the upload reads). The engine here writes no
     * image files, so the OCR screen keeps the captured photo under the key itself.
     */
    public void saveImage(long image, String key) {
    }

    /** A copy of the part of the image inside rect (left, top, right, bottom). */
    public long cropImage(long image, int[] rect) {
        return ((NativeOcr) engine).DupImage(image, rect);
    }
}
