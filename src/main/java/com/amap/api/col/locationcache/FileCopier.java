/*
 * Copies a file or a whole directory tree, threading a running byte count through recursive calls
 * and returning it. A non-null callback must be an OfflineCityTask.DownloadCallback. Its task's
 * complete code moves through the 60 to 99 range as bytes are written, onCopyFinished fires once
 * the count nears totalLength, and a failure is reported through the task listener with the task's
 * error. CopyCallback declares nothing and only serves as the parameter type.
 */
package com.amap.api.col.locationcache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileCopier {
    public interface CopyCallback {
    }

    public FileCopier() {
    }

    public final long copyFiles(File srcFile, File destFile, long cur, long totalLength, CopyCallback callback) {
        // A starting count of zero is handled as a failure: the listener is told and nothing is
        // copied.
        if (cur == 0) {
            if (callback != null) {
                ((OfflineCityTask.DownloadCallback) callback).task.listener.notifyFailure(((OfflineCityTask.DownloadCallback) callback).task.errorSource.getError());
            }
            return 0;
        }
        srcFile.getAbsolutePath();
        destFile.getAbsolutePath();
        try {
            InputStream input;
            OutputStream output;
            byte[] buffer;
            int readLen;
            // Directories are created at the destination if missing; a null listing copies nothing
            // and the unchanged count falls through to the final return.
            if (srcFile.isDirectory()) {
                if (destFile.exists() || destFile.mkdirs()) {
                    String[] fs = srcFile.list();
                    if (fs != null) {
                        for (int i = 0; i < fs.length; i++) {
                            // Each child goes directly under destFile with its own name; cur is
                            // threaded through so progress accumulates across files.
                            cur = copyFiles(new File(srcFile, fs[i]), new File(destFile, fs[i]), cur, totalLength, callback);
                        }
                    }
                } else {
                    throw new IOException("Cannot create dir " + destFile.getAbsolutePath());
                }
            } else {
                File parentFile = destFile.getParentFile();
                if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                    throw new IOException("Cannot create dir " + parentFile.getAbsolutePath());
                }
                input = new FileInputStream(srcFile);
                output = new FileOutputStream(destFile);
                buffer = new byte[1024];
                while (true) {
                    readLen = input.read(buffer);
                    if (readLen <= 0) {
                        break;
                    }
                    output.write(buffer, 0, readLen);
                    cur += (long) readLen;
                    if (callback != null) {
                        int oldCompleteCode = ((OfflineCityTask.DownloadCallback) callback).task.getcompleteCode();
                        // copying maps to the 60..99 part of the overall progress
                        int completeCode = (int) ((float) cur / totalLength * 100.0f * 0.39 + 60.0);
                        // The task is updated only when the code rises and more than 1000 ms have
                        // passed since its last update, so progress changes reach it about once
                        // per second at most.
                        if (completeCode - oldCompleteCode > 0) {
                            long currentTimeMillis = System.currentTimeMillis();
                            if (currentTimeMillis - ((OfflineCityTask.DownloadCallback) callback).task.lastUpdateTime > 1000) {
                                ((OfflineCityTask.DownloadCallback) callback).task.setCompleteCode(completeCode);
                                ((OfflineCityTask.DownloadCallback) callback).task.lastUpdateTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
                input.close();
                output.flush();
                output.close();
                // Finish is signalled when cur reaches totalLength - 1 or more, e.g. 999 of 1000.
                // The check runs after each file, so it fires on whichever file brings the total
                // there.
                if (!(callback == null || cur < totalLength - 1)) {
                    ((OfflineCityTask.DownloadCallback) callback).onCopyFinished();
                }
                return cur;
            }
        } catch (Exception e) {
            // Any I/O or cast failure is printed and reported to the listener, and the bytes
            // counted so far are returned.
            e.printStackTrace();
            if (callback != null) {
                ((OfflineCityTask.DownloadCallback) callback).task.listener.notifyFailure(((OfflineCityTask.DownloadCallback) callback).task.errorSource.getError());
            }
        }
        return cur;
    }
}
