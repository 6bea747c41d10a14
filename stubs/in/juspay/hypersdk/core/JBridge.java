// Stand-in for Juspay HyperSDK's JBridge (not served here): the call app/tasks make, logged.
package in.juspay.hypersdk.core;

import android.util.Log;

public class JBridge {
    public static void n(JBridge bridge, String value) {
        Log.d("JBridge", "n :: " + value);
    }
}
