/*
 * Adds nothing to the base callback; its task gets the bundle as received.
 */
package app.assetpacks;

import tasks.TaskCompleter;

public final class AssetPackNamesCallback extends AssetModuleCallback {
   public AssetPackNamesCallback(AssetStorage storage, TaskCompleter completer) {
      super(storage, completer);
   }
}
