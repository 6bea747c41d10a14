/*
 * Turns a bundle received over Binder into the outcome of one Task through its TaskCompleter.
 * result is the hook that subclasses override to reshape the success value.
 */
package app.assetpacks;

import android.os.Bundle;
import android.os.Parcel;

import app.playcore.protocol.BinderStubBase;
import app.playcore.protocol.ParcelUtil;
import tasks.TaskCompleter;

/**
 * Receives the asset module service's answer to one call: a bundle that completes the call's task,
 * or fails it when it holds a non-zero error_code. Either way the call ends on the storage's
 * service.
 */
public class AssetModuleCallback extends BinderStubBase {
   public final AssetStorage storage;
   public final TaskCompleter completer;

   public AssetModuleCallback(AssetStorage storage, TaskCompleter completer) {
      super("com.google.android.play.core.assetpacks.protocol.IAssetModuleServiceCallback");
      this.storage = storage;
      this.completer = completer;
   }

   @Override
   public final boolean onTransact(int code, Parcel data) {
      Bundle bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
      // Runs before the outcome is set, and it runs for both success and error.
      storage.binderHolder.dispatch(completer);
      // A missing error_code reads as 0, so a bundle without it counts as success.
      int errorCode = bundle.getInt("error_code");
      if (errorCode != 0) {
         AssetStorage.logger.warn("onError(%d)", errorCode);
         completer.setException(new IllegalStateException("Asset module service error " + errorCode));
      } else {
         completer.setResult(result(bundle));
      }
      return true;
   }

   /**
    * Subclasses override this to reshape a successful bundle; the default passes the bundle on
    * unchanged.
    */
   public Object result(Bundle bundle) {
      return bundle;
   }
}
