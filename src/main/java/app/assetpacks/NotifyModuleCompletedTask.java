/*
 * Tells the asset module service that a module finished for a session, sending only the session id
 * and module name in the Bundle. The reply goes to an AssetDownloadSizesCallback, which also gets
 * the session id, module name and pack version. The version is kept for that callback and is not
 * sent to the service. A RemoteException is only logged.
 */
package app.assetpacks;

import android.os.Bundle;
import android.os.RemoteException;

import app.playcore.protocol.AssetModuleService;
import app.playcore.protocol.ServiceTask;
import tasks.TaskCompleter;

public final class NotifyModuleCompletedTask extends ServiceTask {
   public final AssetStorage storage;
   public final int sessionId;
   public final String moduleName;
   public final TaskCompleter listener;
   public final int packVersion;

   /**
    * The first completer goes to ServiceTask; the last one, stored in listener, is handed to the
    * callback.
    */
   public NotifyModuleCompletedTask(AssetStorage storage, TaskCompleter listener, int sessionId, String moduleName, TaskCompleter listenerActual, int packVersion) {
      super(listener);
      this.storage = storage;
      this.sessionId = sessionId;
      this.moduleName = moduleName;
      this.listener = listenerActual;
      this.packVersion = packVersion;
   }

   @Override
   public final void execute() {
      try {
         AssetModuleService service = (AssetModuleService)this.storage.binderHolder.binder;
         String packageName = this.storage.packageName;
         Bundle bundle = new Bundle();
         bundle.putInt("session_id", sessionId);
         bundle.putString("module_name", moduleName);
         service.notifyModuleCompleted(
            packageName,
            bundle,
            AssetStorage.emptyBundle(),
            new AssetDownloadSizesCallback(this.storage, this.listener, this.sessionId, this.moduleName, this.packVersion)
         );
      } catch (RemoteException remoteException) {
         AssetStorage.logger.error("notifyModuleCompleted", remoteException);
      }
   }
}
