/*
 * Completes its task with the service's bundle as it is, through the base class.
 */
package app.assetpacks;

import tasks.TaskCompleter;

public final class AssetStateCallback extends AssetModuleCallback {
   public AssetStateCallback(AssetStorage storage, TaskCompleter completer) {
      super(storage, completer);
   }
}
