/*
 * Groups a pack's status code, error code and PackInfo; only fields inside the PackInfo can change
 * after construction, as CompletePackTask does with its state.
 */
package app.assetpacks;

public final class PackEntry {
   public final int status;
   public final int errorCode;
   public final PackInfo packInfo;

   public PackEntry(int status, int errorCode, PackInfo packInfo) {
      this.status = status;
      this.errorCode = errorCode;
      this.packInfo = packInfo;
   }
}
