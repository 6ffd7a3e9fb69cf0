/*
 * Declares a Binder-based remote interface whose Stub carries the transaction code and whose Proxy
 * wraps a remote binder on the caller side.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteValidator extends IInterface {
  public static abstract class Stub extends Binder implements IRemoteValidator {
    public static final int TRANSACTION_validate = 0;

    public static class Proxy implements IRemoteValidator {
      public IBinder remote;

      /**
       * Keeps the given binder, which asBinder returns unchanged.
       */
      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }
    }
  }
}
