// Stand-in: the NAE attribution SDK's callback (an ad-attribution service, not rebuilt).
package com.bralanor.nae.NativeAttributionModule.Attribution;

public interface NativeAppAttributionCallback {
    void onAttributionCompleted();

    void onAttributionFailed();
}
