package app.assetpacks;

/**
 * Handed to AssetPackManager; nothing calls on it yet.
 */
public final class PackDownloader {
}
