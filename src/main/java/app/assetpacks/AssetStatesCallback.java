/*
 * Rewrites each state value in the answer's bundle through a StateResolver before the task
 * receives it.
 */
package app.assetpacks;

import android.os.Bundle;

import java.util.ArrayList;

import tasks.TaskCompleter;

/**
 * Answer to getPackStates: the bundle maps each pack name to its reported state, which the
 * resolver sets against the packs stored here before the task completes.
 */
public final class AssetStatesCallback extends AssetModuleCallback {
   public final int sessionId;
   public final int appCode;
   public final StateResolver stateResolver;

   public AssetStatesCallback(AssetStorage storage, TaskCompleter completer, int sessionId, int appCode, StateResolver stateResolver) {
      super(storage, completer);
      this.sessionId = sessionId;
      this.appCode = appCode;
      this.stateResolver = stateResolver;
   }

   @Override
   public final Object result(Bundle bundle) {
      AssetStorage.logger.debug("getPackStates answered (session %d, app version %d)", sessionId, appCode);
      // Loops over a copy of the key set, so writing into the same bundle can't disturb the
      // iteration.
      for (String packName : new ArrayList<String>(bundle.keySet())) {
         // For example, {"main": 2} with a resolver that maps 2 to 4 for "main" gives {"main": 4}.
         // A value that isn't an int reads as 0 before it is resolved.
         bundle.putInt(packName, stateResolver.resolveInstallState(bundle.getInt(packName), packName));
      }
      return bundle;
   }
}
