package app.oblanex;

public interface StateResolver {
   int resolveInstallState(int state, String packName);
}
