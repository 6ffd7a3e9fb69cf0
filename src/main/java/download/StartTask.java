/*
 * Main-thread task posted once a fresh download learns its size. It keeps only the Downloader, and
 * run() only checks that its callback is non-null.
 */
package download;

import java.util.Objects;

public final class StartTask implements Runnable {

    public final Downloader downloader;

    public StartTask(Downloader d, long totalBytes) {
        this.downloader = d;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(this.downloader.callback);

    }

}
