/*
 * Its task receives the service's bundle unchanged, through the inherited result method.
 */
package app.assetpacks;

import tasks.TaskCompleter;

public final class AssetPackInfoCallback extends AssetModuleCallback {
   public AssetPackInfoCallback(AssetStorage storage, TaskCompleter completer) {
      super(storage, completer);
   }
}
