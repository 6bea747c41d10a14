/*
 * Drives the payment module end to end through the shared KrakenApplication event bus. Each test
 * posts a request to the "payment" type with a callback on "payment_test_callback", and the inner
 * `Caller` module collects the replies. `setUp` points the payment API URL at a local server with
 * payment routes and stores user id 42 before the host activity starts, so gateway flows reach
 * that server and send that id. Because flows finish on other threads and on the main looper,
 * `await` polls for a condition while draining the main looper. The helpers `reply`, `result` and
 * `processed` then read the callback payload or the processPayment body the server recorded.
 */
package com.bralanor.pgpayment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.ModuleTestActivity
import com.bralanor.coregame.common.communication.commUtil.PaymentEventEmitUtil
import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import com.bralanor.coregame.common.utility.native_.UrlUtility
import com.bralanor.dynamic_rn.rncore.ui.RNActivity
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import com.bralanor.pgpayment.comm.internal.RxBusData
import com.bralanor.pgpayment.comm.internal.RxBusJuspay
import com.bralanor.pgpayment.manager.JuspayManager
import com.bralanor.pgpayment.model.razorpay.RPPaymentActivityResult
import com.bralanor.pgpayment.sdk.razorpay.RPPaymentActivity
import eventbus.RequestHandler
import json.JsonDataParser
import localserver.LocalHttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class PGPaymentEventHandlerTest {
    /**
     * Started fresh for each test; `paymentRoutes()` supplies the initPayment and processPayment
     * answers the flows below expect, such as order "order_1".
     */
    private val server = LocalHttpServer().paymentRoutes().start()
    /**
     * A copy-on-write list lets `await` read the replies while the bus adds them from other
     * threads.
     */
    private val replies = CopyOnWriteArrayList<PGEvent>()
    /**
     * Only built here; `setUp` creates it after the preferences and the Caller are in place.
     */
    private val host = Robolectric.buildActivity(ModuleTestActivity::class.java)

    /** The caller's side: the module of the callbacks' type. */
    inner class Caller : PGModuleInterface {
        override fun getType() = "payment_test_callback"
        override fun convert(pgEvent: PGEvent) = pgEvent
        override fun processSyncRequest(pgEvent: PGEvent): PGEvent? = null

        @RequestHandler
        fun onReply(reply: PGEvent) {
            replies += reply
        }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Payment calls take their base URL from this setting, so this points them at the local
        // server.
        app.getSharedPreferences(UrlUtility.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
            .putString("payment_api_url", server.url("/payment/")).commit()
        // The flows read the user id from here; the assertions later expect it as the string "42".
        app.getSharedPreferences(PreferenceManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putLong(PreferenceManager.KEY_USER_ID, 42).commit()
        KrakenApplication.eventBus.register(Caller())
        host.setup()
    }

    @After
    fun stop() {
        server.stop()
        host.destroy()
    }

    /**
     * Posts a request whose callback name defaults to the request name, so `reply(name)` finds the
     * answer to `request(name)`.
     */
    private fun request(name: String, payload: String = "{}", callback: String = name) = KrakenApplication.eventBus.postEvent(
        PGEvent(EventInfo(name, "payment"), payload, EventInfo(callback, "payment_test_callback"))
    )

    /**
     * Builds the INITIATE_PAYMENT payload with `paymentData` embedded as a string, e.g.
     * {"paymentData":"{...}","gateway":"Gocashfree","paymentType":0}. Any value is accepted, so a
     * non-JSON string such as "not json" can be passed through.
     */
    private fun pay(gateway: String, type: Int, paymentData: Any = cashfreeData(), callback: String = "INITIATE_PAYMENT") = request(
        "INITIATE_PAYMENT", JSONObject().put("paymentData", paymentData.toString()).put("gateway", gateway)
            .put("paymentType", type).toString(), callback
    )

    /**
     * The headers under `initPaymentHttpRequestData` are expected back on the initPayment request
     * the server records.
     */
    private fun cashfreeData() = JSONObject().put("gatewayName", "Gocashfree").put("amount", 100)
        .put("addCashSource", "lobby").put("addCashSourceId", "7").put("vpaId", "payer@upi")
        .put("initPaymentHttpRequestData", JSONObject().put("headers",
            JSONObject().put("X-FT-Initiation-Point", "addCash").put("X-FT-Initiation-UUID", "journey-1")))

    /**
     * Polls every 20 ms for up to 5000 ms, draining the main looper each time so posted work can
     * run; past the deadline `check` throws IllegalStateException with "no $what".
     */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun reply(name: String): String {
        await("reply $name") { replies.any { it.eventData.name == name } }
        // `single` also fails the test if more than one reply with that name arrived.
        return replies.single { it.eventData.name == name }.payloadInfo
    }

    private fun result(callback: String = "INITIATE_PAYMENT") = JSONObject(reply(callback))

    /**
     * The controller's log line marks that the initPayment answer was handled; cancels and
     * broadcast responses sent before that point would arrive too early.
     */
    private fun awaitOrder() = await("order") {
        ShadowLog.getLogsForTag("UpiCashfreeController").any { it.msg.startsWith("InitPay Response came") }
    }

    private fun processed(): JSONObject {
        // Waits for the processPayment call, then returns its JSON body; `single` fails if the
        // flow reported more than once.
        await("processPayment") { server.received.any { it.path.endsWith("processPayment") } }
        return JSONObject(server.received.single { it.path.endsWith("processPayment") }.body)
    }

    @Test
    fun answersAtOnceGoToTheCallerCallback() {
        request("GET_GATEWAY_CAPABILITY")
        // The capability list is compared as an ordered JSON array string.
        assertEquals("[\"Razorpay\",\"Gocashfree\",\"Juspay\",\"Phonepe\",\"PAYTMWALLETAD\"]",
            JSONObject(reply("GET_GATEWAY_CAPABILITY")).getJSONArray("val").toString())
        pay("Unknown", 0)
        // A gateway the module does not know is still answered, with an empty JSON object.
        assertEquals("{}", reply("INITIATE_PAYMENT"))
    }

    @Test
    fun cashfreeCollectPaymentFailsThroughThePaymentServer() {
        pay("Gocashfree", 0)

        val result = result()
        // The first request recorded is the initPayment call; its headers are looked up in
        // different case from the ones sent.
        val initPayment = server.received.first()
        assertEquals("addCash", initPayment.headers["X-ft-initiation-point"])
        assertEquals("journey-1", initPayment.headers["X-ft-initiation-uuid"])
        assertEquals(cashfreeData().toString(), initPayment.body)
        val outcome = processed()
        assertEquals("FAILED", outcome.getString("txStatus"))
        assertEquals("order_1", outcome.getString("orderId"))
        assertEquals("100", outcome.getString("orderAmount"))
        assertEquals("42", outcome.getString("userId"))
        assertEquals("Gocashfree", outcome.getString("source"))
        // The last request recorded must carry the add-cash source as its query string.
        assertEquals("addCashSource=lobby", server.received.last().query)
        assertFalse(result.getBoolean("isSuccess"))
        assertEquals("order_1", result.getString("orderId"))
        assertEquals("PAYMENT_FAILED", JSONObject(result.getString("paymentResponse")).getString("errorCode"))
    }

    @Test
    fun cancelEndsARunningPaymentAsCancelled() {
        // Payment type 1 keeps the payment open after the order is created, so the cancel arrives
        // while it is still running.
        pay("Gocashfree", 1)
        awaitOrder()

        request("CANCEL_PAYMENT")

        assertEquals("CANCELLED", processed().getString("txStatus"))
        val result = result()
        assertFalse(result.getBoolean("isSuccess"))
        // A cancelled payment is reported to the caller with the same message as a timed-out one.
        assertEquals("ERR_CHECKOUT_TIMEOUT", result.getString("message"))
    }

    @Test
    fun aCancelWithNoPaymentRunningLeavesTheNextPaymentAlone() {
        // Nothing is running yet, so the cancel must not be kept and end the payment that follows;
        // that payment reports an empty message.
        request("CANCEL_PAYMENT")
        pay("Gocashfree", 0)
        assertEquals("", result().optString("message"))
    }

    @Test
    fun aPendingPaymentTimesOutAndLeavesTheNextPaymentItsOwnError() {
        pay("Gocashfree", 1, callback = "first")
        awaitOrder()
        // A PENDING status ends the running payment with the timeout error on its own callback,
        // "first".
        PaymentEventEmitUtil.broadcastPaymentResponse(JSONObject().put("txStatus", "PENDING"), "Gocashfree")
        assertEquals("ERR_CHECKOUT_TIMEOUT", result("first").getString("message"))

        // Unparseable payment data must give the second payment a parse error, not the timeout
        // left over from the first.
        pay("Gocashfree", 1, "not json", callback = "second")
        assertEquals("Could not parse Payment Data", result("second").getString("message"))
    }

    @Test
    fun cashfreeListsTheInstalledUpiApps() {
        val app = RuntimeEnvironment.getApplication()
        val upiApp = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.upi"; name = "Pay" }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), upiApp)
        // FETCH_SUPPORTED_UPI_APPS comes first; the list is then read back through RETURN_UPI_APPS
        // for the Gocashfree gateway.
        request("FETCH_SUPPORTED_UPI_APPS")
        request("RETURN_UPI_APPS", JSONObject().put("gateway", "Gocashfree").toString())
        assertEquals("{\"userInstalledAppsList\":[{\"name\":\"com.example.upi\",\"packageName\":\"com.example.upi\"}],\"shouldShowNewUpi\":true}",
            reply("RETURN_UPI_APPS"))
    }

    @Test
    fun aUpiResponseBundleReachesTheCashfreeController() {
        pay("Gocashfree", 1)
        awaitOrder()

        // The broadcast reaches the Cashfree controller, which forwards `txMsg` to processPayment
        // and reports success to the caller.
        PaymentEventEmitUtil.broadcastPaymentResponse(JSONObject().put("txStatus", "SUCCESS").put("txMsg", "paid"), "Gocashfree")

        assertEquals("paid", processed().getString("txMsg"))
        assertTrue(result().getBoolean("isSuccess"))
    }

    @Test
    fun aPhonepePaymentGoesThroughThePaymentServerWithThePhonePeRequest() {
        // Reuses the Cashfree data with gateway, amount and UPI app overridden; amount 250 must
        // come back unchanged in processPayment.
        pay("Phonepe", 1, cashfreeData().put("gatewayName", "Phonepe").put("amount", 250).put("upiApp", "com.example.upi"))

        val result = result()
        assertTrue(server.received.first().path.endsWith("initPayment"))
        val outcome = processed()
        assertEquals("order_1", outcome.getString("orderId"))
        assertEquals(250, outcome.getInt("amount"))
        assertEquals("42", outcome.getString("userId"))
        assertEquals("Phonepe", outcome.getString("source"))
        assertEquals("INR", outcome.getString("currency"))
        // The transaction id is generated, so only that it is positive is checked.
        assertTrue(outcome.getLong("transactionId") > 0)
        assertFalse(result.getBoolean("isSuccess"))
        assertEquals("order_1", result.getString("orderId"))
        assertEquals("PAYMENT_FAILED", JSONObject(result.getString("paymentResponse")).getString("errorCode"))
    }

    @Test
    fun aWalletPaymentAnswersFromTheWalletSdk() {
        // The wallet is initialised before paying; the failure message and the echoed amount 250
        // then come from the wallet SDK.
        request("INIT_WALLET")
        pay("PAYTMWALLETAD", 1, JSONObject().put("amount", 250))

        val result = result()
        assertFalse(result.getBoolean("isSuccess"))
        assertEquals("The payer left the Paytm wallet without paying", result.getString("message"))
        assertEquals(250, JSONObject(result.getString("paymentResponse")).getInt("amount"))
    }

    @Test
    fun juspayProcessResultEndsInExitAndProcessMessages() {
        // RxJava test observers subscribe before INIT_SDK, so they see every Juspay request and
        // result that follows.
        val requests = RxBusJuspay.getInstance().listenRequest().test()
        val results = RxBusJuspay.getInstance().listenResult().test()
        request("INIT_SDK", JSONObject().put("gateway", "juspay_agg").toString())
        assertEquals("true", reply("INIT_SDK"))
        // `hyperServices` records the JSON it was handed; `single` expects exactly one call, the
        // initiate.
        val initiate = JuspayManager.hyperServices!!.received.single()
        assertEquals("in.juspay.hyperapi", initiate.getString("service"))
        val initiatePayload = initiate.getJSONObject("payload")
        assertEquals("initiate", initiatePayload.getString("action"))
        assertEquals("42", initiatePayload.getString("customerId"))
        assertEquals(RuntimeEnvironment.getApplication().packageName, initiatePayload.getString("package_name"))
        // Drains the main looper so initialisation finishes before the payment starts.
        shadowOf(Looper.getMainLooper()).idle()

        // The SDK's loader event, which has no payload, comes before the process result.
        pay("juspay_agg", 1, JSONObject().put("action", "upiTxn").put("orderId", "order_9"))

        val result = result()
        // The only request sent to the SDK is EXIT and the only result is PROCESS; the
        // payload-less loader event produces neither.
        assertEquals(listOf(JuspayManager.EXIT), requests.values().map(RxBusData::eventId))
        assertEquals(listOf(JuspayManager.PROCESS), results.values().map(RxBusData::eventId))
        assertEquals("upiTxn", results.values().single().jsonObject.getString("action"))
        assertFalse(result.getBoolean("isSuccess"))
        assertEquals("backpressed", result.getString("message"))
    }

    @Test
    fun aRazorpayPaymentEndsWithTheCheckoutScreensResultHandedOnByTheRNScreen() {
        // An RN screen is set up first because the checkout is started for a result from it.
        val screen = Robolectric.buildActivity(RNActivity::class.java).setup().get()
        pay("Razorpay", 0, JSONObject().put("key", "rzp_test").put("order_id", "order_5"))
        // The shadow reports the checkout intent the RN screen started for a result.
        val checkout = shadowOf(screen).nextStartedActivityForResult
        assertEquals(RPPaymentActivity::class.java.name, checkout.intent.component?.className)
        // Another screen in front meanwhile (on a device, the checkout's) leaves the payment on.
        Robolectric.buildActivity(ModuleTestActivity::class.java).setup()

        // The checkout result is serialised to JSON and handed back under KEY_RP_PAYMENT_RESULT,
        // as the checkout screen would return it.
        val answer = JsonDataParser().toJson(RPPaymentActivityResult(true, "order_5", "pay_1", "sig", "paid", null, null))
        shadowOf(screen).receiveResult(checkout.intent, Activity.RESULT_OK, Intent().putExtra("KEY_RP_PAYMENT_RESULT", answer))

        val result = result()
        assertTrue(result.getBoolean("isSuccess"))
        assertEquals("order_5", result.getString("orderId"))
    }
}
