/*
 * Downloads one URL over HttpURLConnection into a file under saveDir on a DownloadThread. It
 * reports start, progress, completion and failure by posting tasks to the main thread, and can
 * also update a notification. The public fields on Downloader hold all job state. A
 * NetworkStateCallback, registered on the first connection, writes networkType and networkChanged
 * from the system's callback thread while the read loop polls them. A fresh download needs state
 * STATE_STARTED so the file name and size come from the response, and STATE_WAITING resumes with a
 * Range request from downloadedBytes.
 */
package download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationManagerCompat;

import com.umeng.umzid.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;

import app.cardcheck.Md5Util;
import notification.NotificationBuilder;
import task.CompletionTask;
import thread.MainThread;

public class Downloader {

    /**
     * Holds one of the STATE_ constants. The read loop in download() keeps running until this
     * becomes STATE_CANCELLED or STATE_ERROR, and either value may be set from outside the loop.
     */
    public int state;
    /**
     * Holds a NET_TYPE_ constant. It is written by download() before connecting and by
     * NetworkStateCallback afterwards, and the loop reads it again after each network change.
     */
    public int networkType;
    /**
     * Raised by NetworkStateCallback or by a failed read, and cleared by download() when it
     * reconnects or after it handles the change.
     */
    public boolean networkChanged;
    public int notificationId;
    /**
     * Any value other than NET_TYPE_DATA makes a cellular connection fail with
     * FAIL_CODE_POLICY_REJECT. The constructor sets NET_TYPE_WIFI, so cellular is refused until
     * this is changed.
     */
    public int networkPolicy;
    /**
     * Bytes written so far, which is also the offset a resumed request asks for and the position
     * the file is seeked to.
     */
    public long downloadedBytes;
    /**
     * Set from the response's Content-Length, and -1 when the server gives none; -1 turns off
     * resuming and percentage progress.
     */
    public long totalBytes;
    public boolean indeterminate;
    public String url;
    public String fileName;
    public String saveDir;
    public String contentType;
    /**
     * When non-null, the finished file's MD5 from Md5Util must match this with TextUtils.equals,
     * an exact string comparison, or the download fails with FAIL_CODE_MD5_MISMATCH.
     */
    public String md5Hash;
    public CharSequence title;
    public CharSequence progressText;
    public NotificationBuilder notificationBuilder;
    public ConnectivityManager.NetworkCallback networkCallback;
    /**
     * When null, no start, progress, completion or failure task is posted. FailureNotifyTask casts
     * it to DownloadTaskInfo.
     */
    public DownloadState callback;
    public final Context context;

    /**
     * Parses urlString with java.net.URL only to reject malformed input, turning any parse failure
     * into an IllegalArgumentException. It defaults to notification id 999, the wifi-only policy
     * and empty byte counts.
     */
    public Downloader(Context context, String urlString) {
        this.state = Downloader.STATE_NEW;
        this.networkPolicy = Downloader.NET_TYPE_WIFI;
        this.networkChanged = false;
        this.downloadedBytes = 0L;
        this.totalBytes = 0L;
        this.notificationId = 999;
        this.context = context;
        try {
            new URL(urlString);
        } catch (Exception e) {
            throw new IllegalArgumentException("Malformed url: " + urlString);
        }
        this.url = urlString;
        // getExternalCacheDir can return null when external storage is unavailable.
        File cacheDir = context.getExternalCacheDir();
        // With a null saveDir, new File(null, fileName) later resolves fileName as a relative
        // path.
        this.saveDir = cacheDir == null ? null : cacheDir.getAbsolutePath();
        this.title = context.getString(R.string.app_name);
        this.progressText = "下载中...";
    }

    /**
     * Leaves networkCallback set after unregistering, so openConnection2 does not register a new
     * callback for this Downloader again. Failures are only printed.
     */
    public final void unregisterNetwork() {
        if (this.networkCallback != null) {
            try {
                ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(this.networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters the network callback first and then sets STATE_ERROR, which also ends the read
     * loop at its next check. The failure task is posted only when a callback is set.
     */
    public static void failWithMessage(Downloader d, int errorCode, String errorMessage) {
        d.unregisterNetwork();
        d.state = Downloader.STATE_ERROR;
        if (d.callback != null) {
            MainThread.post(new FailureNotifyTask(d, errorCode, errorMessage));
        }
    }

    /**
     * downloadedCount is a percentage from 0 to 100 when the size is known, to match the
     * notification maximum of 100. When the size is unknown it is the raw byte count since the
     * last report.
     */
    public static void notifyProgress(Downloader d, int downloadedCount) {
        if (d.notificationBuilder != null) {
            d.notificationBuilder.setProgress(100, downloadedCount, d.indeterminate);
            NotificationManagerCompat.from(d.context).notify(d.notificationId, d.notificationBuilder.build());
        }
        if (d.callback != null) {
           MainThread.post(new ProgressTask(d, downloadedCount));
        }
    }

    /**
     * Empty base type for the callback field; the tasks posted to the main thread read concrete
     * data from it.
     */
    public abstract static class DownloadState {}

    /**
     * Thread bound to its enclosing Downloader, whose fields it reads and writes directly. The
     * constructor argument is not stored.
     */
    public final class DownloadThread extends Thread {

        public DownloadThread(NetworkStateCallback callback) {}

        /**
         * Restarts as a fresh full download: STATE_STARTED makes download() read the size again
         * and rename only if no name is set, and because the state is not STATE_WAITING, any
         * partial file is deleted.
         */
        public void retry() throws IOException {
            Downloader.this.state = STATE_STARTED;
            Downloader.this.downloadedBytes = 0L;
            Downloader.this.totalBytes = 0L;
            this.download();
        }

        /**
         * Any IOException that escapes download(), including from retry() or a reconnect, becomes
         * a FAIL_CODE_IO failure carrying the exception message.
         */
        @Override
        public void run() {
            try {
                this.download();
            } catch (IOException io) {
                Downloader.failWithMessage(Downloader.this, Downloader.FAIL_CODE_IO, io.getMessage());
            }
        }

        /**
         * Builds an unconnected request with 5 s connect and read timeouts; the connection happens
         * at getResponseCode(). A range such as "bytes=5000-" asks for everything from offset 5000
         * on.
         */
        public HttpURLConnection openConnection2(String range) throws IOException {
            URL url = new URL(Downloader.this.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            if (range != null) {
                conn.setRequestProperty("Range", range);
            }
            // Registers one NetworkStateCallback per Downloader on its first connection. If
            // registration throws, the download goes on with no network updates.
            if (Downloader.this.networkCallback == null) {
                ConnectivityManager manager = (ConnectivityManager) Downloader.this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Downloader.this.networkCallback = new NetworkStateCallback(Downloader.this);
                try {
                    manager.requestNetwork(new NetworkRequest.Builder().build(), Downloader.this.networkCallback);
                } catch (RuntimeException re) {
                    re.printStackTrace();
                }
            }
            return conn;
        }

        public void download() throws IOException {
            ConnectivityManager manager = (ConnectivityManager) Downloader.this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkCapabilities yields null when there is no active network, which leaves
            // networkType at NET_TYPE_NONE.
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            Downloader.this.networkType = Downloader.NET_TYPE_NONE;
            if (capabilities != null) {
                // Cellular is checked first, so a network that reports both transports counts as
                // NET_TYPE_DATA.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    Downloader.this.networkType = Downloader.NET_TYPE_DATA;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Downloader.this.networkType = Downloader.NET_TYPE_WIFI;
                }
            }
            Downloader.this.networkChanged = false;
            if (Downloader.this.networkType == Downloader.NET_TYPE_NONE) {
                Downloader.failWithMessage(Downloader.this, Downloader.FAIL_CODE_NO_NETWORK, "");
                return;
            }
            if (Downloader.this.networkType == Downloader.NET_TYPE_DATA && Downloader.this.networkPolicy != Downloader.NET_TYPE_DATA) {
                Downloader.failWithMessage(Downloader.this, Downloader.FAIL_CODE_POLICY_REJECT, "");
                return;
            }
            HttpURLConnection conn;
            // A resume is only possible with a known size and an existing partial file; otherwise
            // retry() starts again from byte 0.
            if (Downloader.this.state == Downloader.STATE_WAITING) {
                if (Downloader.this.totalBytes == -1L) {
                    this.retry();
                    return;
                }
                File file = new File(Downloader.this.saveDir, Downloader.this.fileName);
                if (!file.exists()) {
                    this.retry();
                    return;
                }
                // With downloadedBytes at 5000 the header is "bytes=5000-", and the reply is
                // written at offset 5000.
                conn = this.openConnection2("bytes=" + Downloader.this.downloadedBytes + "-");
            } else {
                conn = this.openConnection2(null);
            }
            int code = conn.getResponseCode();
            // A resumed request must get 206 Partial Content. Any other code, including a 200 that
            // would resend the file from byte 0 into an offset position, restarts from scratch.
            if (Downloader.this.state == Downloader.STATE_WAITING && code != 206) {
                conn.disconnect();
                this.retry();
                return;
            }
            // A fresh request accepts only 200, and any other code fails with
            // FAIL_CODE_BAD_RESPONSE.
            if (Downloader.this.state == Downloader.STATE_STARTED && code != 200) {
                conn.disconnect();
                Downloader.failWithMessage(Downloader.this, Downloader.FAIL_CODE_BAD_RESPONSE,
                        "Response code is: " + code);
                return;
            }
            // Only a fresh start derives the name and size. A name set before the start is kept,
            // and a server Content-Type is used only if contentType is still null.
            if (Downloader.this.state == Downloader.STATE_STARTED) {
                if (Downloader.this.fileName == null) {
                    if (Downloader.this.contentType == null) {
                        Downloader.this.contentType = conn.getHeaderField("Content-Type");
                    }
                    String downloadUrl = Downloader.this.url;
                    String contentDisposition = conn.getHeaderField("Content-Disposition");
                    String mimeType = Downloader.this.contentType;
                    String name;
                    // prefer the file name given by the server
                    if (contentDisposition != null) {
                        try {
                            // Group 2 of the pattern is taken as the name, and a failed match or a
                            // missing group leaves the name null.
                            Matcher matcher = Utils.CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
                            if (matcher.find()) {
                                name = matcher.group(2);
                            } else {
                                name = null;
                            }
                        } catch (IllegalStateException e) {
                            name = null;
                        }
                        if (name != null) {
                            // Keeps only the part after the last slash, so "a/b/setup.apk" becomes
                            // "setup.apk".
                            int index = name.lastIndexOf('/') + 1;
                            if (index > 0) {
                                name = name.substring(index);
                            }
                        }
                    } else {
                        name = null;
                    }
                    // otherwise take the last path segment of the url
                    if (name == null) {
                        String decodedUrl = Uri.decode(downloadUrl);
                        if (decodedUrl != null) {
                            int queryIndex = decodedUrl.indexOf('?');
                            if (queryIndex > 0) {
                                decodedUrl = decodedUrl.substring(0, queryIndex);
                            }
                            if (!decodedUrl.endsWith("/")) {
                                int index = decodedUrl.lastIndexOf('/') + 1;
                                if (index > 0) {
                                    name = decodedUrl.substring(index);
                                }
                            }
                        }
                    }
                    // The fallback name already has a dot, so it never gets an extension added.
                    if (name == null) {
                        name = "download.dat";
                    }
                    // append an extension derived from the content type
                    if (name.indexOf('.') < 0) {
                        String extension;
                        if (mimeType != null) {
                            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                            if (extension != null) {
                                extension = "." + extension;
                            }
                        } else {
                            extension = null;
                        }
                        if (extension == null) {
                            if (mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("text/")) {
                                if (mimeType.equalsIgnoreCase("text/html")) {
                                    extension = ".html";
                                } else {
                                    extension = ".txt";
                                }
                            } else {
                                extension = ".bin";
                            }
                        }
                        name = name + extension;
                    }
                    Downloader.this.fileName = name;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // getContentLengthLong needs API 24. Older devices use the int form, and both
                    // return -1 when the length is unknown.
                    Downloader.this.totalBytes = conn.getContentLengthLong();
                } else {
                    Downloader.this.totalBytes = conn.getContentLength();
                }
                Downloader.this.indeterminate = Downloader.this.totalBytes == -1L;
                if (Downloader.this.notificationBuilder != null) {
                    Downloader.this.notificationBuilder.setContentTitle(Downloader.this.title);
                    Downloader.this.notificationBuilder.setProgress(100, 0, Downloader.this.indeterminate);
                    NotificationManagerCompat.from(Downloader.this.context).notify(Downloader.this.notificationId,
                            Downloader.this.notificationBuilder.build());
                }
                if (Downloader.this.callback != null) {
                    MainThread.post(new StartTask(Downloader.this, Downloader.this.totalBytes));
                }
            }
            // Reached without a name only when the state was neither STATE_STARTED nor
            // STATE_WAITING, so the numeric state goes into the exception.
            if (Downloader.this.fileName == null) {
                throw new IOException("state is " + Downloader.this.state);
            }
            File file = new File(Downloader.this.saveDir, Downloader.this.fileName);
            // A fresh start deletes any earlier file at the same path, and a resume keeps it to
            // append into.
            if (Downloader.this.state != Downloader.STATE_WAITING && file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
            // report progress roughly once per percent of the total size
            long downloadInterval = Downloader.this.totalBytes == -1L
                    ? 4096L
                    : Downloader.this.totalBytes / 100;
            // With a total of 2,000,000 bytes the interval is 20,000, so with 4096-byte reads a
            // report happens about every fifth read. An unknown size reports about every 4096
            // bytes.
            int bufferSize = 4096;
            byte[] buffer = new byte[bufferSize];
            InputStream input = conn.getInputStream();
            // Mode "rwd" writes file content through to storage on each write. A fresh download
            // with a known size is pre-sized to totalBytes, and a resume seeks to downloadedBytes.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            if (Downloader.this.state == Downloader.STATE_WAITING) {
                raf.seek(Downloader.this.downloadedBytes);
            } else {
                if (Downloader.this.totalBytes != -1L) {
                    raf.setLength(Downloader.this.totalBytes);
                }
            }
            int len;
            int temp = 0;
            while (!(Downloader.this.state == Downloader.STATE_CANCELLED || Downloader.this.state == Downloader.STATE_ERROR)) {
                try {
                    // A failed read counts as a network change and writes nothing this pass.
                    len = input.read(buffer);
                } catch (IOException io) {
                    len = 0;
                    Downloader.this.networkChanged = true;
                }
                if (Downloader.this.networkChanged) {
                    // give the network up to 1.5 s to settle
                    for (int i = 0; i < 3; i++) {
                        try {
                            synchronized ("lock") {
                                "lock".wait(500L);
                            }
                        } catch (InterruptedException ie) {
                            Downloader.failWithMessage(Downloader.this, Downloader.FAIL_CODE_IO, "Download interrupted.");
                        }
                    }
                }
                // By now NetworkStateCallback may have updated networkType, and the same
                // no-network and policy checks as at the start decide whether to give up.
                if (Downloader.this.networkChanged) {
                    Downloader.this.networkChanged = false;
                    if (Downloader.this.networkType == Downloader.NET_TYPE_NONE) {
                        Downloader.failWithMessage(Downloader.this, Downloader.FAIL_CODE_NO_NETWORK, "");
                        input.close();
                        raf.close();
                        conn.disconnect();
                        return;
                    }
                    if (Downloader.this.networkType == Downloader.NET_TYPE_DATA && Downloader.this.networkPolicy != Downloader.NET_TYPE_DATA) {
                        Downloader.failWithMessage(Downloader.this, Downloader.FAIL_CODE_POLICY_REJECT, "");
                        input.close();
                        raf.close();
                        conn.disconnect();
                        return;
                    }
                    // Switching to STATE_WAITING makes the recursive download() reconnect with a
                    // Range request from downloadedBytes. Each network change nests one more call.
                    Downloader.this.state = STATE_WAITING;
                    input.close();
                    raf.close();
                    conn.disconnect();
                    this.download();
                    return;
                }
                // End of stream: resources are closed and the callback unregistered before the
                // optional MD5 check, so a mismatch leaves the written file in place.
                if (len == -1) {
                    input.close();
                    raf.close();
                    conn.disconnect();
                    String filepath = file.getAbsolutePath();
                    Downloader.this.unregisterNetwork();
                    if (Downloader.this.md5Hash == null || TextUtils.equals(Md5Util.computeMd5(new File(filepath)), Downloader.this.md5Hash)) {
                        if (Downloader.this.notificationBuilder != null) {
                            Downloader.this.notificationBuilder.setContentText("已完成");
                            Downloader.this.notificationBuilder.setProgress(100, 100, Downloader.this.indeterminate);
                            NotificationManagerCompat.from(Downloader.this.context).notify(Downloader.this.notificationId,
                                    Downloader.this.notificationBuilder.build());
                        }
                        if (Downloader.this.callback != null) {
                            MainThread.post(new CompletionTask(Downloader.this, filepath));
                        }
                    } else {
                        // Fails the same way failWithMessage does, but with FAIL_CODE_MD5_MISMATCH
                        // and the expected hash in the message.
                        String emsg = "md5Hash is: " + Downloader.this.md5Hash;
                        Downloader.this.unregisterNetwork();
                        Downloader.this.state = Downloader.STATE_ERROR;
                        if (Downloader.this.callback != null) {
                            MainThread.post(new FailureNotifyTask(Downloader.this, Downloader.FAIL_CODE_MD5_MISMATCH, emsg));
                        }
                    }
                    return;
                }
                raf.write(buffer, 0, len);
                Downloader.this.downloadedBytes += len;
                temp += len;
                // A report also fires when the last byte of a known size arrives, so the final
                // percentage can reach 100 even if the interval was not met.
                if (temp >= downloadInterval || Downloader.this.downloadedBytes == Downloader.this.totalBytes) {
                    if (Downloader.this.totalBytes == -1) {
                        Downloader.notifyProgress(Downloader.this, temp);
                    } else {
                        // The multiply is done in long before dividing, so large files do not
                        // overflow: 250,000 of 1,000,000 bytes gives 25.
                        Downloader.notifyProgress(Downloader.this,
                                (int) (Downloader.this.downloadedBytes * 100 / Downloader.this.totalBytes));
                    }
                    temp = 0;
                }
            }
            // Reached only when the state became STATE_CANCELLED or STATE_ERROR; this closes the
            // streams and returns without posting anything further.
            input.close();
            raf.close();
            conn.disconnect();
        }
    }

    /**
     * Download states; only STATE_STARTED and STATE_WAITING lead download() into a transfer.
     */
    static final int STATE_NEW = 0;
    static final int STATE_STARTED = 1;
    static final int STATE_ERROR = 2;
    static final int STATE_CANCELLED = 3;
    static final int STATE_WAITING = 4;
    /**
     * Transport kinds, also used as networkPolicy values, where NET_TYPE_DATA means cellular is
     * allowed.
     */
    static final int NET_TYPE_NONE = 0;
    static final int NET_TYPE_DATA = 1;
    static final int NET_TYPE_WIFI = 2;
    /**
     * Failure codes passed to FailureNotifyTask through failWithMessage or the MD5 check.
     */
    private static final int FAIL_CODE_IO = 1;
    private static final int FAIL_CODE_BAD_RESPONSE = 2;
    private static final int FAIL_CODE_POLICY_REJECT = 3;
    private static final int FAIL_CODE_NO_NETWORK = 4;
    private static final int FAIL_CODE_MD5_MISMATCH = 5;

}
