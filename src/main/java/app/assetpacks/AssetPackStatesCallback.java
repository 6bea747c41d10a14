/*
 * Uses the inherited result, so its task is completed with the raw bundle.
 */
package app.assetpacks;

import tasks.TaskCompleter;

public final class AssetPackStatesCallback extends AssetModuleCallback {
   public AssetPackStatesCallback(AssetStorage storage, TaskCompleter completer) {
      super(storage, completer);
   }
}
