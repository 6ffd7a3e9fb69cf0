package app.cardcheck;

import java.io.File;

/**
 * Computes a file's MD5 on its own thread and hands it (a String, null on failure) to callback
 * there.
 */
public class Md5Task extends Thread {
  public final File file;
  public final BankCardUtil.ResultCallback callback;

  public Md5Task(File file, BankCardUtil.ResultCallback callback) {
    this.file = file;
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.result(Md5Util.computeMd5(file));
  }
}
