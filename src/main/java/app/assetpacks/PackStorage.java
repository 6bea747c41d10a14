/*
 * Maps pack names and download sessions to paths under one root, and removes file trees; nothing
 * is created here.
 */
package app.assetpacks;

import java.io.File;
import java.io.IOException;

/**
 * Pack files under one root: an installed pack in packs/<name>, a download in
 * sessions/<session>/<name>/<size>.
 */
public final class PackStorage {
   public final File root;

   public PackStorage(File root) {
      this.root = root;
   }

   /**
    * The location of an installed pack, or null when it is not installed.
    */
   public final AssetLocation findPackLocation(String packName) throws IOException {
      File packDir = new File(new File(root, "packs"), packName);
      if (!packDir.isDirectory()) {
         return null;
      }
      // The canonical form resolves links and "..", so the location holds a stable absolute path;
      // the storage method is 0 for every installed pack.
      String path = packDir.getCanonicalPath();
      return new AssetPackLocation(0, path, new File(path, "assets").getPath());
   }

   public final File getPackFile(int sessionId, String packName, long packSize) {
      // For example, session 7, pack "maps" and size 1024 give root/sessions/7/maps/1024; the file
      // need not exist.
      return new File(root, "sessions/" + sessionId + "/" + packName + "/" + packSize);
   }

   /**
    * Deletes a file, or a directory with all it holds.
    */
   public static boolean delete(File file) {
      // listFiles returns null for a plain file or an unreadable directory, which is then deleted
      // directly. A child that fails to delete leaves its parent non-empty, so false comes back.
      File[] children = file.listFiles();
      if (children != null) {
         for (File child : children) {
            delete(child);
         }
      }
      return file.delete();
   }
}
