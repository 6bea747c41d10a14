/*
 * PackStorage.findPackLocation returns one of its subclasses, built from an installed pack
 * directory.
 */
package app.assetpacks;

/**
 * Where an installed pack's files are: its storage method, its path and its assets' path.
 */
public abstract class AssetLocation {
   public abstract int getPackStorageMethod();

   public abstract String getPath();

   public abstract String getAssetsPath();
}
