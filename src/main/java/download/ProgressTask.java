/*
 * Main-thread task posted for each progress report. The constructor stores only the Downloader,
 * and run() only checks that its callback is non-null.
 */
package download;

import java.util.Objects;

public final class ProgressTask implements Runnable {

    public final Downloader downloader;

    public ProgressTask(Downloader d, int downloadedCount) {
        this.downloader = d;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(this.downloader.callback);
    }

}
