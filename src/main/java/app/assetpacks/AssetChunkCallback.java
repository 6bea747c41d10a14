/*
 * Completes its call's task with the unchanged bundle, using the inherited result method.
 */
package app.assetpacks;

import tasks.TaskCompleter;

public final class AssetChunkCallback extends AssetModuleCallback {
   public AssetChunkCallback(AssetStorage storage, TaskCompleter completer) {
      super(storage, completer);
   }
}
