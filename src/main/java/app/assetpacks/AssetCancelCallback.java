/*
 * Passes the service's bundle on as the task result, keeping the inherited result.
 */
package app.assetpacks;

import tasks.TaskCompleter;

public final class AssetCancelCallback extends AssetModuleCallback {
   public AssetCancelCallback(AssetStorage storage, TaskCompleter completer) {
      super(storage, completer);
   }
}
