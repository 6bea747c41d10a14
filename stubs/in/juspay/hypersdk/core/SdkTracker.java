// Stand-in for Juspay HyperSDK's SdkTracker (not served here): the type app/tasks pass on, and the
// call they make on it, logged.
package in.juspay.hypersdk.core;

import android.util.Log;

import org.json.JSONObject;

public class SdkTracker {
    public static void h(SdkTracker tracker, JSONObject snapshot) {
        Log.d("SdkTracker", "h :: " + snapshot);
    }
}
