// Stand-in for AppsFlyer's licence-verification add-on (not served), with the members the AppsFlyer
// SDK calls. A licence check's stand-in: it always refuses, answering every check as failed.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    private AppsFlyerLVL() {
    }

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("No licence service here: the licence check is refused"));
    }
}
