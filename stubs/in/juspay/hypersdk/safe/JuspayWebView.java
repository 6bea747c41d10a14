// Stand-in for Juspay HyperSDK's JuspayWebView (not served here): the call app/tasks make, logged.
package in.juspay.hypersdk.safe;

import android.util.Log;

public class JuspayWebView {
    public static void a(String callback, JuspayWebView webView) {
        Log.d("JuspayWebView", "a :: " + callback);
    }
}
