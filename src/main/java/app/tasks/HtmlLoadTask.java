/*
 * Deferred Runnable that, per kind, loads HTML into a controlled web view or passes its two
 * operands to one of two hypersdk static calls; operands are cast when run, not when built.
 */
package app.tasks;

import android.content.Context;

import com.bralanor.pgwebview.communication.external.eventbus.events.LoadHtmlWebviewPGEvent;
import com.bralanor.pgwebview.controller.WindowWebviewController;

import in.juspay.hypersdk.core.JBridge;
import in.juspay.hypersdk.core.SmsConsentHandler;

public final class HtmlLoadTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public HtmlLoadTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WindowWebviewController.loadHtmlOnUiThread((WindowWebviewController) this.first, (LoadHtmlWebviewPGEvent) this.second);
                return;
            case 1:
                JBridge.n((JBridge) this.first, (String) this.second);
                return;
            // Every kind except 0 and 1, negatives included, takes this branch.
            default:
                SmsConsentHandler.c((SmsConsentHandler) this.first, (Context) this.second);
                return;
        }
    }
}
