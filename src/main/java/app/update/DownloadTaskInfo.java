/*
 * Download state that also carries the SelfUpdate instance, the target file and a name, all fixed
 * at construction.
 */
package app.update;

import com.obvanex.carpool.activity.launcher.widget.SelfUpdate;

import java.io.File;

import download.Downloader;

public class DownloadTaskInfo extends Downloader.DownloadState {
  public final SelfUpdate updater;
  public final File file;
  public final String name;

  public DownloadTaskInfo(SelfUpdate updater, File file, String name) {
    this.updater = updater;
    this.file = file;
    this.name = name;
  }
}
