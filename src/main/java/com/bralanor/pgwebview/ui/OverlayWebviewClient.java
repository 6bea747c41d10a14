/*
 * Turns the overlay WebView's load callbacks into events for OverlayWebviewActivity.sendEvent.
 * Start and finish are not sent from inside the callbacks: each one posts a task to the view's
 * queue, and the two statics send STARTED_LOADING and LOADED with the view's URL as read when they
 * run, not the url the callback was given. A failed main-frame load is sent at once as LOADERROR
 * with a fixed message. json builds every one-field payload.
 */
package com.bralanor.pgwebview.ui;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.tasks.DataLoadTask;
import app.tasks.GoBackTask;

import com.bralanor.pgwebview.enums.WebviewEventType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overlay screen's WebViewClient: it reports the page's start, finish and load error to the
 * screen's controller. The statics are the reports, run on the UI thread after the callback.
 */
public final class OverlayWebviewClient extends WebViewClient {
    private final OverlayWebviewActivity activity;

    public OverlayWebviewClient(OverlayWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.post(new GoBackTask(activity, view, 1));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.post(new DataLoadTask(view, activity, 1));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failed subresources such as images or scripts are ignored, and the message carries
        // neither the URL nor the error.
        if (request.isForMainFrame()) {
            activity.sendEvent(WebviewEventType.LOADERROR,
                    json("errorMessage", "PGWebview Exception - Error while loading the Url."), false);
        }
    }

    /** The page is loaded (DataLoadTask's kind 1). */
    public static void reportLoaded(WebView view, OverlayWebviewActivity activity) {
        activity.sendEvent(WebviewEventType.LOADED, json("url", view.getUrl()), true);
    }

    /** The page started loading (GoBackTask's kind 1). */
    public static void reportStartedLoading(WebView view, OverlayWebviewActivity activity) {
        activity.sendEvent(WebviewEventType.STARTED_LOADING, json("url", view.getUrl()), true);
    }

    private static JSONObject json(String key, String value) {
        try {
            // With Android's JSONObject, a null value removes the key, so a null getUrl() yields
            // {} with no url field.
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
