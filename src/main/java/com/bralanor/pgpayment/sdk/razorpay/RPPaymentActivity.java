package com.bralanor.pgpayment.sdk.razorpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bralanor.pgpayment.R;
import com.bralanor.pgpayment.model.razorpay.RPPaymentActivityResult;
import com.bralanor.pgpayment.util.PaymentUtils;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.razorpay.Razorpay;
import com.razorpay.RazorpayWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonDataParser;

/**
 * This activity hosts the webview for RP Payment.
 */
public class RPPaymentActivity extends AppCompatActivity {

    /**
     * Cleared by returnFailure and by startCheckout itself, so onCreate starts checkout at most
     * once and never after an extraction failure.
     */
    public boolean startCheckout = true;

    private WebView webView;
    private JSONObject checkoutData;
    private String merchantKey;
    private Razorpay razorpay;

    private final String TAG = "RPPaymentActivity";
    public static final int REQUEST_CODE = 112;
    public PaymentResultWithDataListener paymentResultWithDataListener = new PaymentResultWithDataListener() {
        @Override
        public void onPaymentError(int code, String response, PaymentData paymentData) {
            // The int error code becomes a string, for example 2 becomes "2".
            RPPaymentActivityResult rpPaymentActivityResult = new RPPaymentActivityResult(false, paymentData.getOrderId(), paymentData.getPaymentId(), paymentData.getSignature(), response, code + "", paymentData.getData().toString());
            returnPaymentResult(rpPaymentActivityResult);
        }

        @Override
        public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
            // On success the payment id comes from razorpayPaymentId, not from paymentData.getPaymentId().
            RPPaymentActivityResult rpPaymentActivityResult = new RPPaymentActivityResult(true, paymentData.getOrderId(), razorpayPaymentId, paymentData.getSignature(), null, null, paymentData.getData().toString());
            returnPaymentResult(rpPaymentActivityResult);
        }
    };

    /**
     * Reads the extras from intent and also perform null check on data.
     */
    private void extractData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("KEY_MERCHANT_KEY") && extras.containsKey("KEY_CHECKOUT_DATA")) {
            String orderData = extras.getString("KEY_CHECKOUT_DATA");
            try {
                checkoutData = new JSONObject(orderData);
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure leaves checkoutData null, but execution continues into the
                // merchant key check below.
                returnFailure("Json Exception on parsing checkout data - " + e.getMessage());
            }

            merchantKey = extras.getString("KEY_MERCHANT_KEY");
            if (TextUtils.isEmpty(merchantKey)) {
                // An empty key ends the activity before any Razorpay instance is created.
                returnFailure("Empty Merchant Key Passed");
            }
        } else {
            returnFailure("Merchant Key or Checkout Data not Passed");
        }
    }

    /**
     * Create a failure result with given message and returns to calling activity.
     *
     * @param message The message to be displayed in case of failure.
     */
    private void returnFailure(String message) {
        // Cleared before returning so that onCreate skips checkout.
        startCheckout = false;
        RPPaymentActivityResult rpPaymentActivityResult = new RPPaymentActivityResult(false, null, null, null, message, null, null);
        returnPaymentResult(rpPaymentActivityResult);
    }

    /**
     * Returns the payment result in the form of {@link RPPaymentActivityResult} to the caller.
     *
     * @param rpPaymentActivityResult Instance of {@link RPPaymentActivityResult} that needs to be returned back.
     */
    private void returnPaymentResult(RPPaymentActivityResult rpPaymentActivityResult) {
        Bundle args = new Bundle();
        // The caller receives the result as one JSON string under KEY_RP_PAYMENT_RESULT.
        args.putString("KEY_RP_PAYMENT_RESULT", new JsonDataParser().toJson(rpPaymentActivityResult));

        Intent finishIntent = new Intent();
        finishIntent.putExtras(args);
        // RESULT_OK is used for both success and failure; the caller must read the success flag in
        // the JSON.
        setResult(Activity.RESULT_OK, finishIntent);
        finish();
    }

    /**
     * Initialize RP instance and start payment flow.
     */
    private void startCheckout() {
        // Cleared first so checkout cannot start a second time.
        startCheckout = false;
        razorpay = new Razorpay(this, merchantKey);
        //Setting Razorpay Webview
        webView = findViewById(R.id.wvRazorpay);
        RazorpayWebViewClient razorpayWebViewClient = new RazorpayWebViewClient(razorpay) {

            @SuppressLint("NewApi")
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                Log.d(TAG, "onRenderProcessGone");
                // The WebView whose renderer died is detached from its parent so it is no longer
                // shown.
                PaymentUtils.INSTANCE.removeWebViewFromParent(view);
                // Returning true tells the WebView the render process loss was handled, so the app is not killed.
                return true;
            }
        };
        webView.setWebViewClient(razorpayWebViewClient);
        razorpay.setWebView(webView);
        razorpay.setWebviewClient(razorpayWebViewClient);
        webView.setVisibility(View.INVISIBLE);
        try {
            // Only exceptions thrown synchronously by submit are caught here; later outcomes
            // arrive through paymentResultWithDataListener.
            razorpay.submit(checkoutData, paymentResultWithDataListener);
        } catch (Exception e) {
            e.printStackTrace();
            returnFailure("Exception on performing RP checkout - " + e.getMessage());
        }
    }

    /**
     * Forwards activity results to the Razorpay instance, if one was created.
     *
     * @param requestCode Request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity.
     * @param data        An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // razorpay stays null when checkout never started, for example after a failure during
        // extraction.
        if (razorpay != null)
            razorpay.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rppayment);
        // Must run before the flag check, because a failure during extraction clears
        // startCheckout.
        extractData();
        if (startCheckout)
            startCheckout();
    }

    @Override
    public void onDestroy() {
        // webView is still null here when checkout never started.
        PaymentUtils.INSTANCE.removeWebViewFromParent(webView);
        super.onDestroy();
    }
}
