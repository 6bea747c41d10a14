/*
 * Tells the asset module service that one chunk of a pack slice was transferred. execute() sends
 * the session id, module name, slice id and chunk number in a Bundle, along with an
 * AssetDownloadCallback wrapping the stored completer to handle the reply. A RemoteException is
 * only logged.
 */
package app.assetpacks;

import android.os.Bundle;
import android.os.RemoteException;

import app.playcore.protocol.AssetModuleService;
import app.playcore.protocol.ServiceTask;
import tasks.TaskCompleter;

public final class NotifyChunkTransferredTask extends ServiceTask {
   public final AssetStorage storage;
   public final int sessionId;
   public final String moduleName;
   public final String sliceId;
   public final int chunkNumber;
   public final TaskCompleter listener;

   /**
    * The first completer goes to ServiceTask; the second, kept in listener, is the one the
    * callback receives.
    */
   public NotifyChunkTransferredTask(AssetStorage storage, TaskCompleter listener, int sessionId, String moduleName, String sliceId, int chunkNumber, TaskCompleter listenerActual) {
      super(listener);
      this.storage = storage;
      this.sessionId = sessionId;
      this.moduleName = moduleName;
      this.sliceId = sliceId;
      this.chunkNumber = chunkNumber;
      this.listener = listenerActual;
   }

   @Override
   public final void execute() {
      try {
         AssetModuleService service = (AssetModuleService)this.storage.binderHolder.binder;
         String packageName = this.storage.packageName;
         Bundle bundle = new Bundle();
         bundle.putInt("session_id", sessionId);
         bundle.putString("module_name", moduleName);
         bundle.putString("slice_id", sliceId);
         bundle.putInt("chunk_number", chunkNumber);
         service.notifyChunkTransferred(
            packageName,
            bundle,
            AssetStorage.emptyBundle(),
            new AssetDownloadCallback(this.storage, this.listener)
         );
      } catch (RemoteException remoteException) {
         AssetStorage.logger.error("notifyChunkTransferred", remoteException);
      }
   }
}
