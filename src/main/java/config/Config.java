package config;

/**
 * The asset-pack settings handed to AssetPackManager and AssetPackServiceImpl; their callers read
 * nothing of it yet.
 */
public final class Config {
}
