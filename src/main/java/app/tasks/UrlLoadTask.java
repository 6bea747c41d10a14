/*
 * Deferred Runnable that holds a string alongside two untyped operands. Kind 0 passes the string
 * and a second string to a web view URL load, and any other kind passes it to a hypersdk call
 * together with an SdkTracker.
 */
package app.tasks;

import com.bralanor.pgwebview.controller.WindowWebviewController;

import in.juspay.hypersdk.core.DuiInterface;
import in.juspay.hypersdk.core.SdkTracker;

public final class UrlLoadTask implements Runnable {
    public final int kind;
    public final Object first;
    public final String text;
    public final Object second;

    public UrlLoadTask(Object first, String text, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.text = text;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WindowWebviewController.loadUrlWebviewOnUiThread((WindowWebviewController) this.first, this.text, (String) this.second);
                return;
            default:
                DuiInterface.f((DuiInterface) this.first, this.text, (SdkTracker) this.second);
                return;
        }
    }
}
