/*
 * Completes a call's task with the service's bundle as it came, after logging the session, module
 * and pack version that the call carried.
 */
package app.assetpacks;

import android.os.Bundle;

import tasks.TaskCompleter;

/**
 * Answer to notifyModuleCompleted, logged with the session, module and pack version it was for.
 */
public final class AssetDownloadSizesCallback extends AssetModuleCallback {
   public final int sessionId;
   public final String moduleName;
   public final int packVersion;

   public AssetDownloadSizesCallback(AssetStorage storage, TaskCompleter completer, int sessionId, String moduleName, int packVersion) {
      super(storage, completer);
      this.sessionId = sessionId;
      this.moduleName = moduleName;
      this.packVersion = packVersion;
   }

   @Override
   public final Object result(Bundle bundle) {
      // Runs only on success, because the base class calls result only when error_code is zero.
      AssetStorage.logger.debug("notifyModuleCompleted(%d, %s, version %d) answered", sessionId, moduleName, packVersion);
      return bundle;
   }
}
