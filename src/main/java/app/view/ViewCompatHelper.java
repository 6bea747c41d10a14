/*
 * Static wrappers around platform calls: one turns on StrictMode resource-mismatch detection on a
 * thread-policy builder, and the other removes a view's foreground drawable.
 */
package app.view;

import android.os.StrictMode;
import android.view.View;

public final class ViewCompatHelper {

  public static void enableResourceMismatchDetection(StrictMode.ThreadPolicy.Builder builder) {
    builder.detectResourceMismatches();
  }

  public static void clearForeground(View view) {
    view.setForeground(null);
  }
}
