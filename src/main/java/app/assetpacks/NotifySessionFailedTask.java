/*
 * The AssetStorage supplies the binder and package name that address the call. execute() sends a
 * Bundle holding the session id under "session_id" plus an empty second Bundle. A binder failure
 * is logged and otherwise dropped.
 */
package app.assetpacks;

import android.os.Bundle;
import android.os.RemoteException;

import app.playcore.protocol.AssetModuleService;
import app.playcore.protocol.ServiceTask;
import tasks.TaskCompleter;

/**
 * Reports a failed session to the service, keyed only by session id, with
 * AssetRemoveCallback receiving the answer.
 */
public final class NotifySessionFailedTask extends ServiceTask {
   public final AssetStorage storage;
   public final int sessionId;
   public final TaskCompleter listener;

   /**
    * The first completer goes to ServiceTask, while the last one, stored in listener, is what the
    * AssetRemoveCallback receives.
    */
   public NotifySessionFailedTask(AssetStorage storage, TaskCompleter listener, int sessionId, TaskCompleter listenerActual) {
      super(listener);
      this.storage = storage;
      this.sessionId = sessionId;
      this.listener = listenerActual;
   }

   @Override
   public final void execute() {
      try {
         AssetModuleService service = (AssetModuleService)this.storage.binderHolder.binder;
         String packageName = this.storage.packageName;
         Bundle bundle = new Bundle();
         bundle.putInt("session_id", sessionId);
         service.notifySessionFailed(
            packageName,
            bundle,
            AssetStorage.emptyBundle(),
            new AssetRemoveCallback(this.storage, this.listener)
         );
      } catch (RemoteException remoteException) {
         AssetStorage.logger.error("notifySessionFailed", remoteException);
      }
   }
}
