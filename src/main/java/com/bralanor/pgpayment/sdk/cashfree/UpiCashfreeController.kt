/*
 * Runs one UPI payment at a time through a payment API and the Cashfree SDK, and reports it as a
 * single JsonObject result. initiatePayment stores the caller's emitter and calls initPay, which
 * posts the payment data to initPayCF. InitPayResultObserver turns the returned gateways into a
 * checkout bundle and starts checkout. Every checkout outcome, including cancelPayment and
 * handleUpiResponse, goes through onCFCheckoutResponse into processPaymentCF.
 * ProcessPaymentResultObserver then calls emitPaymentResult, which pushes the result and resets
 * the per-payment state: emitter, transaction data, pending flag, subscriptions and WebView.
 */
package com.bralanor.pgpayment.sdk.cashfree

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.cashfree.pg.CFPaymentService
import com.cashfree.pg_sdk.CFPaymentResult
import com.cashfree.pg_sdk.CFUPISDK
import com.bralanor.pgpayment.R
import com.bralanor.pgpayment.mapper.common.UpiAppEntityMapper
import com.bralanor.pgpayment.model.BaseProcessPaymentRequest
import com.bralanor.pgpayment.model.InitiatePaymentDataModel
import com.bralanor.pgpayment.model.PaymentData
import com.bralanor.pgpayment.model.PaymentResultDataModel
import com.bralanor.pgpayment.model.ProcessPaymentResponse
import com.bralanor.pgpayment.model.SdkUpiApp
import com.bralanor.pgpayment.model.UpiAppEntity
import com.bralanor.pgpayment.model.UpiTransactionData
import com.bralanor.pgpayment.model.cashfree.CFInitpayResponse
import com.bralanor.pgpayment.model.cashfree.CFProcessPaymentRequest
import com.bralanor.pgpayment.network.ApiConfig
import com.bralanor.pgpayment.network.PaymentApiImpl
import com.bralanor.pgpayment.network.PaymentNetworkInterface
import com.bralanor.pgpayment.sdk.PaymentConfig
import com.bralanor.pgpayment.sdk.PaymentController
import com.bralanor.pgpayment.util.PaymentUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.single.SingleCreate

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

import vq.a_2

/**
 * Controller class for all UPI based PaysdkCF transactions. Another gateway run through the same
 * payment API extends it with its own UPI app list, checkout and processPayment request.
 */

open class UpiCashfreeController(
    private val activityWeakReference: WeakReference<Activity>,
    private val paymentConfig: PaymentConfig
) : PaymentController {

    private val TAG = "UpiCashfreeController"

    /**
     * Set on each subscription to initiatePayment and cleared only by disposePaymentDisposable.
     * Its being non-null is what marks a payment as running for cancelPayment and
     * onCFCheckoutResponse.
     */
    private var resultDataModelSingleEmitter: SingleEmitter<JsonObject>? = null
    /**
     * Created on the main thread by launchCheckoutOnMain for collect checkouts, and removed from
     * its parent when the payment is disposed.
     */
    private var webView: WebView? = null


    /**
     * Used both to list installed UPI clients and to start the app-based payment when paymentType
     * is 1.
     */
    private var cashfree: CFPaymentService = CFPaymentService.getCFPaymentServiceInstance()
    private val upiAppEntityMapper = UpiAppEntityMapper()
    /**
     * Empty until fetchSupportedUpiApps runs with a live activity. Each successful run replaces
     * the whole list.
     */
    private val supportedApps = mutableListOf<SdkUpiApp>()

    /**
     * Replaced with a new instance at the start of every initPay, because the previous one is
     * disposed when a result is emitted. Both network observers hand their subscriptions to it.
     */
    private var paymentCompositeDisposable = a_2()
    /**
     * Holds everything for the current payment: order fields, paymentType, parsed PaymentData,
     * error message, cancel flag and raw response. It is replaced with a fresh instance after each
     * emitted result.
     */
    private var upiTransactionData: UpiTransactionData =
        UpiTransactionData()

    /**
     * Stays null if the activity was gone at construction. In that case initPay and processPayment
     * send no request.
     */
    private var paymentNetworkInterface: PaymentNetworkInterface? = null
    /**
     * journeyID and initiationPt are read from the payment data headers in initPay and sent with
     * both API calls. They are not reset between payments.
     */
    private var journeyID: String? = null
    private var initiationPt: String? = null
    /**
     * True only while the processPayment response carries errorCode PAYMENT_PENDING.
     * emitPaymentResult reads it, and disposal clears it.
     */
    private var isPendingState: Boolean = false


    init {

        // The network client needs a live activity, so it is built only when the weak reference
        // still resolves.
        activityWeakReference.get()?.let {
            paymentNetworkInterface = PaymentApiImpl(
                it, ApiConfig(
                    paymentConfig.headerMap, paymentConfig.baseUrl
                )
            )
        }
    }


    /**
     * This gateway needs no SDK setup, so the call succeeds at once.
     */
    override fun initSdk(): Single<Boolean> {
        return Single.just(true)
    }

    override fun initWalletSdk(walletName: String?): Single<Boolean> {
        return Single.just(true)
    }

    /**
     * Builds the new list separately and swaps it in only when the activity is present. A missing
     * activity keeps the previous list, and the call still reports true.
     */
    override fun fetchSupportedUpiApps(): Single<Boolean> {
        activityWeakReference.get()?.let {
            val availableUpiApps = upiClients(activityWeakReference.get())
            val supportedUpiAppsStringBuffer = StringBuffer()
            val currentSupportedApps = mutableListOf<SdkUpiApp>()
            availableUpiApps.forEach { upiApp ->
                Log.d(TAG, "fetchSupportedUpiApps:: appName::  $upiApp")
                // Each package name is paired with its display name, giving one SdkUpiApp per
                // installed client.
                val appName = PaymentUtils.getAppName(upiApp, activityWeakReference.get())
                currentSupportedApps.add(SdkUpiApp(appName, upiApp))
                supportedUpiAppsStringBuffer.append("$upiApp, ")
            }

            Log.i(TAG, "SupportedApps - $supportedUpiAppsStringBuffer")
            supportedApps.clear()
            supportedApps.addAll(currentSupportedApps)
        }

        return Single.just(true)
    }

    /** The packages of the UPI apps the gateway can pay through. */
    protected open fun upiClients(activity: Activity?): Array<String> = cashfree.getUpiClients(activity)

    /**
     * Reflects whatever the last fetchSupportedUpiApps stored, possibly an empty list.
     */
    override fun getSupportedUpiApps(): Single<List<UpiAppEntity>> {
        return Single.just(upiAppEntityMapper.mapListFromSdkApps(supportedApps))
    }

    /**
     * The work is deferred to subscription. Each subscriber's emitter replaces any earlier one,
     * and it is completed only from emitPaymentResult.
     */
    override fun initiatePayment(initiatePaymentDataModel: InitiatePaymentDataModel): Single<JsonObject> {
        return SingleCreate(SingleOnSubscribe<JsonObject> { singleEmitter ->
            resultDataModelSingleEmitter = singleEmitter
            initPay(initiatePaymentDataModel)
        })

    }

    /**
     * An externally delivered UPI response takes the same path as an SDK callback, so the same
     * guards and processPayment call apply.
     */
    override fun handleUpiResponse(additionalData: JSONObject?) {
        Log.e(TAG, "UPI_RESPONSE $additionalData")
        onCFCheckoutResponse(additionalData)
    }

    override fun cancelPayment(): Single<Boolean> {
        // The cancelled flag is set for a running payment, even before initPay returns an order. A
        // result is only pushed here once an orderId exists; the cancel then runs through the
        // normal checkout path and still reaches processPayment.
        if (resultDataModelSingleEmitter != null) upiTransactionData.isCancelled = true
        // Returns true only when a cancel result was pushed through the checkout path. With no
        // order yet, only the flag is set and false is returned.
        if (upiTransactionData.orderId != null) {
            cancelCheckout("CANCELLED")
            return Single.just(true)
        }
        return Single.just(false)
    }

    /**
     * The reason is used as both txMsg and txStatus. "CANCELLED" matches the "Cancelled" check
     * case-insensitively, so onCFCheckoutResponse marks the payment cancelled.
     */
    private fun cancelCheckout(reason: String) {
        val jpayload = JSONObject()
        jpayload.put("txMsg", reason)
        jpayload.put("txStatus", reason)
        onCFCheckoutResponse(jpayload)
    }


    /**
     * Runs after every emitted result and resets all per-payment state. Any exception is printed
     * and swallowed, so cleanup never propagates an error to the caller.
     */
    private fun disposePaymentDisposable() {
        try {
            paymentCompositeDisposable.dispose()
            resultDataModelSingleEmitter = null
            isPendingState = false
            activityWeakReference.get()?.let {
                if (webView != null) {
                    // The WebView detach is posted to the activity's main looper, because view
                    // changes must happen on that thread.
                    Handler(it.mainLooper).post { detachWebView(this) }
                }
            }

            // A fresh instance keeps the next payment from inheriting this one's orderId, flags or
            // error message.
            upiTransactionData = UpiTransactionData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * @param isSuccess whether UPI payment succeeded
     * Sends the payment result to the client
     */
    private fun emitPaymentResult(isSuccess: Boolean) {
        // A cancelled or pending payment always reports ERR_CHECKOUT_TIMEOUT, whatever message was
        // set before. For example, a PAYMENT_PENDING response with isSuccess false emits isSuccess
        // false with that message.
        if (upiTransactionData.isCancelled || isPendingState) {
            upiTransactionData.errorMessage =
                "ERR_CHECKOUT_TIMEOUT"
        }
        val paymentResultDataModel = PaymentResultDataModel(
            upiTransactionData.orderId,
            upiTransactionData.errorMessage,
            upiTransactionData.response,
            isSuccess
        )

        // The converter's result is checked for null below; in that case an empty JsonObject is
        // emitted instead.
        val resultDataModelJsonBuilder = PaymentUtils.covertPaymentResultToJsonObj(
            paymentResultDataModel
        )
        val emitter = resultDataModelSingleEmitter
        // A result is delivered only to a live emitter. A disposed subscriber gets nothing, but
        // cleanup still runs.
        if (emitter != null && !emitter.isDisposed) {
            if (resultDataModelJsonBuilder != null) {
                emitter.onSuccess(resultDataModelJsonBuilder)
            } else {
                emitter.onSuccess(JsonObject())
            }
        }
        disposePaymentDisposable()
    }

    /**
     * @param initiatePaymentDataModel model received from client
     * entry point for the entire flow, parses the data, calls the appropriate API
     */
    private fun initPay(initiatePaymentDataModel: InitiatePaymentDataModel?) {
        // A new container is needed because the previous payment's one was disposed in
        // disposePaymentDisposable.
        paymentCompositeDisposable =
            a_2()
        initiatePaymentDataModel?.let {
            val payDataString = it.paymentData
            try {
                // Both header values are required. If any level is missing, the exception is
                // printed and the two IDs keep their earlier values, which are null on the first
                // payment.
                val headers = JSONObject(payDataString).getJSONObject("initPaymentHttpRequestData")
                    .getJSONObject("headers")
                initiationPt = headers.getString("X-FT-Initiation-Point")
                journeyID = headers.getString("X-FT-Initiation-UUID")


            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // Stored before parsing, because checkout later picks its branch from it: 1 for app
            // payment, 0 for VPA collect.
            upiTransactionData.paymentType = it.paymentType
            if (!TextUtils.isEmpty(payDataString)) {
                try {
                    // Any valid JSON goes on to initPayCF; the success path sets no error, so no
                    // result is emitted here. The result then arrives later through
                    // InitPayResultObserver.
                    val paymentData: PaymentData? =
                        Gson().fromJson(payDataString, PaymentData::class.java)
                    upiTransactionData.paymentData = paymentData
                    paymentData?.let { payData ->
                        paymentNetworkInterface?.let { paymentNetworkInterface ->
                            paymentNetworkInterface.initPayCF(
                                initiationPt,
                                journeyID,
                                payDataString,
                                payData.userAgent
                            )
                                .subscribe(
                                    InitPayResultObserver()
                                )
                        }
                    } ?: run {
                        upiTransactionData.errorMessage = "Empty Payment data"
                    }


                } catch (e: JsonParseException) {
                    upiTransactionData.errorMessage = "Could not parse Payment Data"
                }
            } else {
                upiTransactionData.errorMessage = "Payment Data String was empty"
            }

        } ?: run {
            upiTransactionData.errorMessage = "Initiate Payment Data null"
        }

        // An error message here means the request never reached the network. The payment ends at
        // once with a failure result.
        if (!TextUtils.isEmpty(upiTransactionData.errorMessage)) {
            emitPaymentResult(false)
        }
    }

    /**
     * @param initPaySuccessCashFreeModel model received from initPay API
     * saves the basic transaction data from initPay response in the data model
     */
    private fun saveOrderData(initPaySuccessCashFreeModel: CFInitpayResponse) {
        // Gateway names are matched case-insensitively, and unmatched names are ignored. For
        // example, "ORDERID"=A1 and "orderAmount"=10 set orderId A1 and orderAmount 10; a later
        // duplicate name overwrites the earlier value.
        for (gateway in initPaySuccessCashFreeModel.gateways) {
            val key = gateway.name
            val value = gateway.value
            if (key.equals("orderId", ignoreCase = true)) {
                upiTransactionData.orderId = value
            } else if (key.equals("paymentModes", ignoreCase = true)) {
                upiTransactionData.paymentMode = value
            } else if (key.equals(
                    "orderAmount",
                    ignoreCase = true
                )
            ) {
                upiTransactionData.orderAmount = value
            }
        }
    }

    /**
     * @param cashFreeBundleData basic checkout payment params
     * @param cashfreeActivity activity in which the checkout WebView is created
     * entry point for checkout, starts the payment on the main thread
     */
    private fun startCheckout(cashfreeActivity: Activity, cashFreeBundleData: Map<String, String>) {
        // The checkout creates a WebView, so it must run on the main thread. The activity must
        // still be present when this is called.
        Handler(activityWeakReference.get()!!.mainLooper).post {
            launchCheckoutOnMain(
                this,
                cashfreeActivity,
                cashFreeBundleData
            )
        }
    }

    /**
     * Sends the checkout result, as processPaymentRequest makes it, to the processPayment API
     */
    private fun processPayment(processPaymentRequest: BaseProcessPaymentRequest) {

        // processPaymentCF needs the addCashSource from the parsed PaymentData, which initPay
        // stored before any checkout could start.
        paymentNetworkInterface?.let {
            it.processPaymentCF(
                initiationPt,
                journeyID,
                upiTransactionData.paymentData!!.addCashSource,
                processPaymentRequest
            ).subscribe(
                ProcessPaymentResultObserver()
            )
        }
    }

    /** The processPayment request for the checkout's outcome, completed from the order. */
    protected open fun processPaymentRequest(checkoutResult: CFProcessPaymentRequest): BaseProcessPaymentRequest =
        checkoutResult

    /**
     *  Whenever we receive Processpayment response from SDK
     *  Send to the PaySDK server and prepare the final result data model
     */
    fun onCFCheckoutResponse(bundle: JSONObject?) {
        // Outcomes that arrive with no running payment are dropped, including late callbacks after
        // a result was already emitted and the emitter cleared. Outcomes are also dropped after
        // the activity is gone.
        if (resultDataModelSingleEmitter != null && activityWeakReference.get() != null) {
            if (bundle != null) {
                try {
                    Log.i(TAG, "CashFreeResponse - $bundle")
                    val paymentResultMessageModel: CFProcessPaymentRequest? =
                        Gson().fromJson(
                            bundle.toString(),
                            CFProcessPaymentRequest::class.java
                        )
                    paymentResultMessageModel?.let { cashFreeResult ->
                        val status = cashFreeResult.txStatus
                        val message = cashFreeResult.txMsg
                        if (!TextUtils.isEmpty(status)) {
                            // && binds tighter than ||, so any "Cancelled" status counts. "FAILED"
                            // counts only with the exact "U69::Collect Expired" message: FAILED
                            // with that message sets the flag, FAILED with another message does
                            // not.
                            if (status.equals("Cancelled", ignoreCase = true) ||
                                status.equals(
                                    "FAILED", ignoreCase = true
                                ) && !TextUtils.isEmpty(message) && message.equals(
                                    "U69::Collect Expired",
                                    ignoreCase = true
                                )
                            ) {
                                upiTransactionData.isCancelled = true
                            }
                        }
                        // These fields are always overwritten from the controller's config and
                        // payment data before the request is sent.
                        cashFreeResult.type_id = "7"
                        cashFreeResult.source =
                            upiTransactionData.paymentData!!.gatewayName + paymentConfig.sourceSuffix
                        cashFreeResult.widgetsource =
                            upiTransactionData.paymentData!!.addCashSourceId

                        cashFreeResult.userId = paymentConfig.userId

                        // Fields the checkout left empty are filled from the order saved after
                        // initPay.
                        if (TextUtils.isEmpty(cashFreeResult.orderId)) {
                            cashFreeResult.orderId = upiTransactionData.orderId
                        }

                        if (TextUtils.isEmpty(cashFreeResult.orderAmount)) {
                            cashFreeResult.orderAmount = upiTransactionData.orderAmount
                        }
                        // An outcome with no message, such as one from cancelCheckout when the
                        // payload lacks txMsg, is sent as "Authorisation Declined!".
                        if (TextUtils.isEmpty(cashFreeResult.txMsg)) {
                            cashFreeResult.txMsg = "Authorisation Declined!"
                        }
                        if (TextUtils.isEmpty(cashFreeResult.paymentMode)) {
                            cashFreeResult.paymentMode = upiTransactionData.paymentMode
                        }

                        processPayment(processPaymentRequest(cashFreeResult))
                    } ?: run {
                        // Gson returns null for input such as a JSON literal null, which ends the
                        // payment as a failure.
                        upiTransactionData.errorMessage =
                            "Gson error - null process payment request"
                        emitPaymentResult(false)
                    }
                } catch (e: JSONException) {
                    upiTransactionData.errorMessage =
                        "Json Exception during CF checkout parsing -" + e.message
                    emitPaymentResult(false)
                }
            } else {
                upiTransactionData.errorMessage = "Empty Bundle from CashFree"
                emitPaymentResult(false)
            }
        }

    }


    /**
     * Starts the checkout of the order that initPay made, whose outcome comes to
     * onCFCheckoutResponse.
     */
    protected open fun checkout(
        bundle: HashMap<String, String>,
        cashfreeInitPayResponse: CFInitpayResponse,
        paymentData: PaymentData
    ) {
        // paymentType 1 pays through the UPI app chosen in paymentData.upiApp via the Cashfree
        // service. Any paymentType other than 0 or 1 starts no checkout.
        if (upiTransactionData.paymentType == 1) {
            cashfree.selectUpiClient(paymentData.upiApp)
            cashfree.upiPayment(
                activityWeakReference.get(),
                bundle,
                cashfreeInitPayResponse.cfToken,
                "PROD"
            )
        } else if (upiTransactionData.paymentType == 0) {
            // The collect flow adds the payer VPA, the fixed expiry and stage values, and the
            // token to the gateway bundle before starting the WebView checkout.
            bundle["upi_vpa"] = paymentData.vpaId
            bundle["upiExpiry"] = "6"
            bundle["paymentOption"] = "upi"
            bundle["stage"] = "PROD"
            bundle["source"] = "app-sdk"
            bundle["tokenData"] = cashfreeInitPayResponse.cfToken
            startCheckout(activityWeakReference.get()!!, bundle)
        }
    }

    /**
     * Handles the processPayment API response and emits the final result
     */
    inner class ProcessPaymentResultObserver : Observer<JsonElement> {
        /**
         * Registering the subscription lets disposePaymentDisposable cancel an in-flight
         * processPayment call.
         */
        override fun onSubscribe(d: Disposable) {
            paymentCompositeDisposable.c(d)
        }

        override fun onNext(rawResponse: JsonElement) {
            val processPaymentResponse: ProcessPaymentResponse? =
                Gson().fromJson(
                    rawResponse,
                    object : TypeToken<ProcessPaymentResponse>() {}.type
                )
            // Pending is decided only by the error code, independently of isSuccess.
            isPendingState =
                processPaymentResponse != null && processPaymentResponse.errorCode == "PAYMENT_PENDING"

            if (isPendingState) {
                try {
                    // For a pending response, errorMessage is set to JSON null in the raw object
                    // before it is stored. A non-object response throws here, and the exception is
                    // printed.
                    rawResponse.asJsonObject
                        .addProperty("errorMessage", null as String?)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The raw response, edited or not, becomes the response field of the emitted result.
            upiTransactionData.response = Gson().toJson(rawResponse)
            if (processPaymentResponse != null && processPaymentResponse.isSuccess) {
                emitPaymentResult(true)
            } else {
                emitPaymentResult(false)
            }
        }

        /**
         * A network or parsing failure of processPayment ends the payment with the throwable's
         * message appended.
         */
        override fun onError(e: Throwable) {
            upiTransactionData.errorMessage =
                "Process Payment API failure - " + e.message
            emitPaymentResult(false)
        }

        override fun onComplete() {
        }

    }

    /**
     * Check whether the INIT API was success.
     */
    inner class InitPayResultObserver : Observer<CFInitpayResponse> {
        /**
         * Registering the subscription lets disposal cancel an initPay call that is still in
         * flight.
         */
        override fun onSubscribe(d: Disposable) {
            paymentCompositeDisposable.c(d)
        }

        override fun onNext(cashfreeInitPayResponse: CFInitpayResponse) {
            Log.i(
                TAG,
                "InitPay Response came - activity -" + activityWeakReference.get()?.javaClass?.simpleName
            )
            val emitter = resultDataModelSingleEmitter
            // Checkout starts only if this payment's emitter is still live, its activity is still
            // there and the response has gateways. A caller that disposed the subscription gets no
            // checkout launched.
            if (emitter != null && !emitter.isDisposed && activityWeakReference.get() != null && cashfreeInitPayResponse.gateways != null) {
                // The top-level orderId is stored first. saveOrderData may then overwrite it with
                // a gateway entry named orderId.
                upiTransactionData.orderId = cashfreeInitPayResponse.orderId
                saveOrderData(cashfreeInitPayResponse)
                Log.i(TAG, Gson().toJson(cashfreeInitPayResponse.gateways))
                // Every gateway name and value pair becomes a checkout parameter; for duplicate
                // names, the last value wins.
                val bundle = HashMap<String, String>()
                for (gateWayModel in cashfreeInitPayResponse.gateways) {
                    bundle[gateWayModel.name] = gateWayModel.value
                }
                // A missing paymentOption, or the text "null" in any case, becomes "upi", and
                // orderCurrency defaults to INR. For example, gateways orderId=A1 and
                // paymentOption=null give a bundle orderId=A1, paymentOption=upi,
                // orderCurrency=INR.
                if (!bundle.containsKey("paymentOption") || bundle["paymentOption"].equals(
                        "null", ignoreCase = true
                    )
                ) {
                    bundle["paymentOption"] = "upi"
                }
                if (!bundle.containsKey("orderCurrency")) {
                    bundle["orderCurrency"] = "INR"
                }
                if (upiTransactionData.paymentData != null) {
                    checkout(bundle, cashfreeInitPayResponse, upiTransactionData.paymentData!!)
                } else {
                    upiTransactionData.errorMessage =
                        "PaymentData null post initipay response "
                    emitPaymentResult(false)
                }
            } else {
                // Covers a disposed or cleared emitter, a gone activity, or a response without
                // gateways.
                upiTransactionData.errorMessage = "Failed post initpay Response "
                emitPaymentResult(false)
            }

        }

        /**
         * A failure of the initPay call ends the payment before any checkout starts.
         */
        override fun onError(e: Throwable) {
            upiTransactionData.errorMessage = "InitPay API failure - " + e.message
            emitPaymentResult(false)
        }

        override fun onComplete() {
        }

    }

    /**
     * The helpers take the controller explicitly and run on the main thread through posted
     * runnables.
     */
    companion object {

        /**
         * Removes the checkout WebView from its parent
         */
        private fun detachWebView(upiCashfreeController: UpiCashfreeController) {
            // A failure to remove the view is printed and ignored, so disposal carries on.
            try {
                PaymentUtils.removeWebViewFromParent(upiCashfreeController.webView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        /**
         * Adds a hidden WebView to the activity and starts the Cashfree UPI payment in it
         */
        private fun launchCheckoutOnMain(
            upiCashfreeController: UpiCashfreeController,
            cashfreeActivity: Activity,
            cashFreeBundleData: Map<String, String>
        ) {
            try {
                upiCashfreeController.webView =
                    WebView(cashfreeActivity)

                upiCashfreeController.webView!!.webViewClient = WebViewClient()

                // The activity's content view and its first child must both be ViewGroups.
                // Otherwise the cast throws, and the catch below ends the payment.
                val contentView: ViewGroup =
                    upiCashfreeController.activityWeakReference.get()
                        ?.findViewById<View>(android.R.id.content) as ViewGroup

                val firstChild: ViewGroup = contentView.getChildAt(0) as ViewGroup
                firstChild.addView(upiCashfreeController.webView, 0)
                // The WebView is inserted at index 0 and hidden. The collect payment runs inside
                // it without being shown.
                upiCashfreeController.webView?.visibility = View.INVISIBLE

                // All four callbacks convert the result map to JSON and hand it to
                // onCFCheckoutResponse, so each outcome still reaches processPayment.
                CFUPISDK(cashfreeActivity)
                    .startPayment(
                        upiCashfreeController.webView,
                        cashFreeBundleData, object :
                            CFPaymentResult {
                            override fun onCancelled(result: MutableMap<String, String>) {
                                Log.d(upiCashfreeController.TAG, "onCancelled")
                                upiCashfreeController.onCFCheckoutResponse(
                                    PaymentUtils.getJsonFromMap(
                                        result
                                    )
                                )
                            }

                            override fun onFailure(result: MutableMap<String, String>) {
                                Log.d(upiCashfreeController.TAG, "onFailure")
                                upiCashfreeController.onCFCheckoutResponse(
                                    PaymentUtils.getJsonFromMap(
                                        result
                                    )
                                )
                            }

                            override fun onPendingPayment(result: MutableMap<String, String>) {
                                Log.d(upiCashfreeController.TAG, "onPendingPayment")
                                // Marking a pending collect as cancelled makes emitPaymentResult
                                // report ERR_CHECKOUT_TIMEOUT for it.
                                upiCashfreeController.upiTransactionData.isCancelled = true
                                upiCashfreeController.onCFCheckoutResponse(
                                    PaymentUtils.getJsonFromMap(
                                        result
                                    )
                                )
                            }

                            override fun onSuccess(result: MutableMap<String, String>) {
                                Log.d(upiCashfreeController.TAG, "onSuccess")
                                upiCashfreeController.onCFCheckoutResponse(
                                    PaymentUtils.getJsonFromMap(
                                        result
                                    )
                                )
                            }
                        })
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure while building the WebView or starting the payment ends the payment
                // with a failure result carrying the exception message.
                upiCashfreeController.upiTransactionData.errorMessage =
                    "Exception on performing RP checkout - " + e.message
                upiCashfreeController.emitPaymentResult(false)
            }
        }

    }

}
