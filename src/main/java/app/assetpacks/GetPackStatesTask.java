/*
 * Requests the state of a list of modules from the asset module service. execute() copies the
 * module names into an ArrayList and the pack state map into a Bundle. It then passes an
 * AssetStatesCallback built from the storage's session id and app code, the stored completer and
 * the state resolver. A binder failure is logged with the module names and set on the completer as
 * a RuntimeException.
 */
package app.assetpacks;

import android.os.RemoteException;

import app.playcore.protocol.AssetModuleService;
import app.playcore.protocol.ServiceTask;
import tasks.TaskCompleter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GetPackStatesTask extends ServiceTask {
   public final AssetStorage storage;
   public final List moduleNames;
   public final Map packStates;
   public final TaskCompleter listener;
   /**
    * Declared as StateResolver, though the constructor accepts only an InstallStateResolver.
    */
   public final StateResolver stateResolver;

   public GetPackStatesTask(AssetStorage storage, TaskCompleter listener, List moduleNames, HashMap packStates, TaskCompleter listenerActual, InstallStateResolver stateResolver) {
      super(listener);
      this.storage = storage;
      this.moduleNames = moduleNames;
      this.packStates = packStates;
      this.listener = listenerActual;
      this.stateResolver = stateResolver;
   }

   @Override
   public final void execute() {
      ArrayList moduleNames = AssetStorage.toArrayList(this.moduleNames);

      try {
         AssetModuleService service = (AssetModuleService)this.storage.binderHolder.binder;
         service.getPackStates(
            this.storage.packageName,
            moduleNames,
            AssetStorage.toBundle(this.packStates),
            new AssetStatesCallback(this.storage, this.listener, this.storage.sessionId, this.storage.appCode, this.stateResolver)
         );
      } catch (RemoteException remoteException) {
         AssetStorage.logger.error("getPackStates(%s)", remoteException, this.moduleNames);
         this.listener.setException(new RuntimeException(remoteException));
      }
   }
}
