package ocr.state;

import com.ym.ocr.img.NativeImage;

/**
 * The image helper that decodes a JPEG for recognition, and its handle.
 */
public class ImageState {
    public NativeImage nativeImage = new NativeImage();
    public long handle;
}
