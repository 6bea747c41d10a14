/*
 * Every thread it makes is named AssetPackBackgroundExecutor, which makes those threads easy to
 * pick out in thread dumps.
 */
package app.assetpacks;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactories {
   public static final ThreadFactory threadFactory = runnable -> new Thread(runnable, "AssetPackBackgroundExecutor");
}
