/*
 * Creates a new single-thread ExecutorService on every get(), built with
 * ThreadFactories.threadFactory and passed through a null check before it is returned.
 */
package app.assetpacks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.playcore.protocol.Convertible;
import view.ViewUtils;

public final class ExecutorProvider implements Convertible {
   @Override
   public final Object get() {
      ExecutorService executorService = Executors.newSingleThreadExecutor(ThreadFactories.threadFactory);
      ViewUtils.checkNotNull(executorService);
      return executorService;
   }
}
