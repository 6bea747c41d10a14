/*
 * Reports one call's answer unchanged, because it keeps the inherited result.
 */
package app.assetpacks;

import tasks.TaskCompleter;

public final class AssetRemoveCallback extends AssetModuleCallback {
   public AssetRemoveCallback(AssetStorage storage, TaskCompleter completer) {
      super(storage, completer);
   }
}
