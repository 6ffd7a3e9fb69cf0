package util;

import java.io.File;

import okhttp3.RequestBody;

import app.util.MainThread;

/**
 * JSON and file-body helpers under the name the certification screens use; they are
 * {@link MainThread}'s.
 */
public final class CommonUtil {
    private CommonUtil() {
    }

    public static String toJson(Object obj) {
        return MainThread.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return MainThread.fromJson(json, clazz);
    }

    /** The file as an image/jpeg body. */
    public static RequestBody toFileBody(File file) {
        return MainThread.createJpegBody(file);
    }
}
