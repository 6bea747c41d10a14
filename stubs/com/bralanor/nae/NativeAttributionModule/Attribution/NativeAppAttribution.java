// Stand-in: the NAE attribution SDK (an ad-attribution service, not rebuilt). It keeps the params
// and the AppsFlyer data it is given; with no attribution service here, initialize reports failure
// and there is no NAE attribution data.
package com.bralanor.nae.NativeAttributionModule.Attribution;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class NativeAppAttribution {
    private static final String TAG = "NativeAppAttribution";
    private static NativeAppAttribution instance;
    private final Bundle params = new Bundle();
    private JSONObject appsflyerData;
    private String hostUrl;
    private boolean enabled = true;

    public static synchronized NativeAppAttribution getInstance(Context context) {
        if (instance == null) instance = new NativeAppAttribution();
        return instance;
    }

    public void initialize(String hostUrl, NativeAppAttributionCallback callback, boolean isOemStore) {
        initialize(hostUrl, callback, (Bundle) null);
    }

    public void initialize(String hostUrl, NativeAppAttributionCallback callback, Bundle bundle) {
        this.hostUrl = hostUrl;
        Log.d(TAG, "initialize :: " + hostUrl + " :: no attribution service here");
        callback.onAttributionFailed();
    }

    public JSONObject fetchAppsflyerData() {
        return appsflyerData;
    }

    public JSONObject getNaeData() {
        return null;
    }

    public Bundle getParams() {
        return params;
    }

    public void onAppsflyerAttributionDataAvailable(JSONObject data) {
        appsflyerData = data;
    }

    public void setParam(String key, String value) {
        params.putString(key, value);
    }

    public void setPersistantParam(String key, String value) {
        params.putString(key, value);
    }

    public void removeParam(String key) {
        params.remove(key);
    }

    public void sendEvent(String key) {
        sendEvent(key, null);
    }

    public void sendEvent(String key, Bundle data) {
        if (enabled) Log.d(TAG, "sendEvent :: " + key + " to " + hostUrl);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUrlStr(String url, Bundle data) {
        hostUrl = url;
    }
}
