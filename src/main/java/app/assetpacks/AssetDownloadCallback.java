/*
 * Keeps the base behaviour, so its task gets the service's bundle unchanged.
 */
package app.assetpacks;

import tasks.TaskCompleter;

public final class AssetDownloadCallback extends AssetModuleCallback {
   public AssetDownloadCallback(AssetStorage storage, TaskCompleter completer) {
      super(storage, completer);
   }
}
