/*
 * Supplies the Android context stored in a ContextHolder, as an Object through get() for provider
 * wiring and as a typed Context through getContext().
 */
package app.assetpacks;

import android.content.Context;

import view.ViewUtils;
import app.playcore.protocol.Convertible;

/**
 * Both accessors pass the held context through checkNotNull before returning it.
 */
public final class ContextProvider implements Convertible {
   public final ContextHolder contextHolder;

   @Override
   public final Object get() {
      // The holder's field is read on every call rather than copied in the constructor, so a
      // context set on the holder later is still returned.
      Context context = contextHolder.context;
      ViewUtils.checkNotNull(context);
      return context;
   }

   public final Context getContext() {
      Context context = contextHolder.context;
      ViewUtils.checkNotNull(context);
      return context;
   }

   public ContextProvider(ContextHolder holder) {
      this.contextHolder = holder;
   }
}
