// Stand-in for Juspay HyperSDK's DuiInterface (not served here): the calls app/tasks make, logged.
package in.juspay.hypersdk.core;

import android.util.Log;

public class DuiInterface {
    public static void j(DuiInterface duiInterface, String value) {
        Log.d("DuiInterface", "j :: " + value);
    }

    public static void f(DuiInterface duiInterface, String value, SdkTracker tracker) {
        Log.d("DuiInterface", "f :: " + value);
    }
}
