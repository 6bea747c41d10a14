/*
 * A mutable pair of strings. Both fields start null and the setters accept any value, null
 * included, so a reader must check them before use.
 */
package com.bralanor.coregame.common.model.payload;

/**
 * A message from native code to the RN side's NativeToJSHandler listeners: a key naming the
 * message and its payload text.
 */
public class NativeToJSHandlerModel {
    private String key;
    private String payload;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
