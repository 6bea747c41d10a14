/*
 * Asks the asset module service, over the storage's binder, for a file descriptor to one chunk of
 * a pack slice. execute() puts the session id, module name, slice id and chunk number into a
 * Bundle under fixed keys. It passes an AssetChunkCallback holding the stored completer to receive
 * the answer. A RemoteException is logged and set on that completer as a RuntimeException.
 */
package app.assetpacks;

import android.os.Bundle;
import android.os.RemoteException;

import app.playcore.protocol.AssetModuleService;
import app.playcore.protocol.ServiceTask;
import tasks.TaskCompleter;

public final class GetChunkFileDescriptorTask extends ServiceTask {
   public final AssetStorage storage;
   public final int sessionId;
   public final String moduleName;
   public final String sliceId;
   public final int chunkNumber;
   public final TaskCompleter listener;

   /**
    * Two completers are taken: the first goes to ServiceTask, while the last is kept in listener
    * and is the one the callback and the error path complete.
    */
   public GetChunkFileDescriptorTask(AssetStorage storage, TaskCompleter listener, int sessionId, String moduleName, String sliceId, int chunkNumber, TaskCompleter listenerActual) {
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
         service.getChunkFileDescriptor(
            packageName,
            bundle,
            AssetStorage.emptyBundle(),
            new AssetChunkCallback(this.storage, this.listener)
         );
      } catch (RemoteException remoteException) {
         AssetStorage.logger.warn("getChunkFileDescriptor(%s, %s, %d, session=%d)", this.moduleName, this.sliceId, this.chunkNumber, this.sessionId);
         this.listener.setException(new RuntimeException(remoteException));
      }
   }
}
