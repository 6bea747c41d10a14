/*
 * Maps a reported install state for a named pack to the state that callers see.
 */
package app.assetpacks;

public interface StateResolver {
   int resolveInstallState(int state, String packName);
}
