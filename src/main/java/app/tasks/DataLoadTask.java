/*
 * Deferred Runnable that holds a branch selector and two untyped operands. When run, it casts the
 * operands to the types its branch expects and hands them to one static call, for web view data
 * loading, load reporting or one of two hypersdk callbacks. Operand types are not checked until
 * run, so a mismatch shows up there as ClassCastException.
 */
package app.tasks;

import android.webkit.WebView;

import com.bralanor.pgwebview.communication.external.eventbus.events.LoadDataWebviewPGEvent;
import com.bralanor.pgwebview.controller.WindowWebviewController;
import com.bralanor.pgwebview.ui.OverlayWebviewActivity;
import com.bralanor.pgwebview.ui.OverlayWebviewClient;

import in.juspay.hypersdk.core.DuiInterface;
import in.juspay.hypersdk.safe.JuspayWebView;

public final class DataLoadTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DataLoadTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WindowWebviewController.loadDataOnUiThread((WindowWebviewController) this.first, (LoadDataWebviewPGEvent) this.second);
                return;
            case 1:
                OverlayWebviewClient.reportLoaded((WebView) this.first, (OverlayWebviewActivity) this.second);
                return;
            case 2:
                DuiInterface.j((DuiInterface) this.first, (String) this.second);
                return;
            default:
                // Any kind other than 0, 1 or 2 ends here; the call takes the callback string
                // before the web view, the reverse of the stored order.
                JuspayWebView webView = (JuspayWebView) this.first;
                String callback = (String) this.second;
                JuspayWebView.a(callback, webView);
                return;
        }
    }
}
