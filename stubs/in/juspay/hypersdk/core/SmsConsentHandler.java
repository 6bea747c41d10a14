// Stand-in for Juspay HyperSDK's SmsConsentHandler (not served here): the call app/tasks make, logged.
package in.juspay.hypersdk.core;

import android.content.Context;
import android.util.Log;

public class SmsConsentHandler {
    public static void c(SmsConsentHandler handler, Context context) {
        Log.d("SmsConsentHandler", "c");
    }
}
