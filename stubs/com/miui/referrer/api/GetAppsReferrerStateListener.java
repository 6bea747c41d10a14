// Stand-in for Xiaomi GetApps' install-referrer library (not served): only its connection listener,
// which the JVM loads when it verifies the AppsFlyer SDK's referrer code. With no
// GetAppsReferrerClient here, the SDK finds no GetApps referrer and goes on without one.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
