/*
 * Deferred Runnable that stores two untyped operands and a selector, then casts them on run for
 * one of three actions, so whoever builds it must pair each kind with operands of the matching
 * types.
 */
package app.tasks;

import android.webkit.WebView;

import app.metrics.AppState;
import app.metrics.Metric;

import com.bralanor.pgwebview.communication.external.eventbus.events.GoBackWebviewPGEvent;
import com.bralanor.pgwebview.controller.WindowWebviewController;
import com.bralanor.pgwebview.ui.OverlayWebviewActivity;
import com.bralanor.pgwebview.ui.OverlayWebviewClient;
import com.google.firebase.perf.metrics.AppStartTrace;

/**
 * kind 0 forwards a go-back event, 1 reports that the overlay's page started loading, any other
 * kind reports an app start metric.
 */
public final class GoBackTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public GoBackTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WindowWebviewController.goBackOnUiThread((WindowWebviewController) this.first, (GoBackWebviewPGEvent) this.second);
                return;
            case 1:
                // Unlike DataLoadTask's kind 1, first is the activity and second the web view
                // here, and the report call takes the web view first.
                OverlayWebviewActivity activity = (OverlayWebviewActivity) this.first;
                WebView webView = (WebView) this.second;
                OverlayWebviewClient.reportStartedLoading(webView, activity);
                return;
            default:
                // Negative values and anything above 1 reach this branch, with first an
                // AppStartTrace and second a Metric.Builder.
                AppStartTrace trace = (AppStartTrace) this.first;
                Metric.Builder event = (Metric.Builder) this.second;
                trace.b.c(event.m(), AppState.FOREGROUND_BACKGROUND);
                return;
        }
    }
}
