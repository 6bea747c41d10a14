/*
 * Hosts a poker game table as a local HTML5 page inside a WebView and connects it to the RN side
 * of the app. onCreate configures the WebView, registers PokerWebInterface under the name
 * "PokerInterface", and loads the table page through launchGameTable. Later table requests arrive
 * through onNewIntent. If the auth token matches, they are posted into the running page as
 * LOAD_TABLE; otherwise the page is wiped and reloaded. Every message to the page is a JSON object
 * with "key" and "payload", passed to window.postMessage. Exits, vendor journeys and renderer
 * crashes hand control back to RN through NativeUtil.launchRN. The active table ids live in the
 * companion object, and onTableAck counts acks against them to hide the loader.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.communication.DynamicFeatureCommunicator
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import com.bralanor.coregame.common.model.payload.NativeToJSHandlerModel
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.common.utility.native_.UrlUtility
import com.bralanor.coregame.common.utility.zk.ZKUtil
import com.bralanor.dynamic_rn.rncore.reverie.rnbridge.RNCommunicationModule
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PokerWebViewActvity : AppCompatActivity(), OnPokerCommunicateEventInterface {
    lateinit var webView: WebView
    private lateinit var loader: ImageView
    /**
     * Counts table acks since the last reset. onTableAck compares it with activeTables.size.
     */
    var totalAcks = 0
    /**
     * Journey name saved by triggerVendorJourneys. It is reused as the message key when the
     * journey result comes back in sendVendorJourneyPostMessage.
     */
    private var initPointVendor = ""
    private val WEBVIEW_SUCCESS_STATUS = 200
    /**
     * Collects exit-code payloads while other tables are still open. onExitCode sends them to RN
     * as one array when the last table exits.
     */
    var exitGTMultiList = JSONArray()


    /**
     * Returns "rc" for RC flavors and "mec" otherwise. A flavor that is neither RC nor MEC also
     * gets "mec".
     */
    private fun getSourceApp(): String {
        var source = "mec"
        if (FlavorManager.isAnyRCFlavor())
            source = "rc"
        else if (FlavorManager.isAnyMECFlavor())
            source = "mec"

        return source
    }

    @SuppressLint("HardwareIds")
    private fun launchGameTable(intent: Intent?) {


        if (intent == null) {
            return
        }

        val partnerUrl = JSONObject(intent.getStringExtra("data").toString()).getString("partnerUrl")

        val configUrl = partnerUrl + "/html5/config.json"
        val activeTableId = JSONObject(intent.getStringExtra("data").toString()).getString("tableId")

        val auth = JSONObject(intent.getStringExtra("data").toString()).getString("authToken")

        // Kept so that onNewIntent can tell whether a later request belongs to the same session.
        this.auth = auth
        val filesDirPath = filesDir.toString()
        val sourceApp = getSourceApp()
        val deviceId = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        var url =
            "file:///${filesDirPath}/poker/html5/tables.html?configURL=${configUrl}&frontendServerURL=${
                partnerUrl.replace(
                    "https",
                    "wss"
                )
            }&sessionId=${PreferenceManager.getInstance().ssid}&deviceId=${deviceId}&auth=" +
                    "${
                        JSONObject(intent.getStringExtra("data").toString())
                            .getString("authToken")
                    }&activeTableId=$activeTableId&sourceApp=${sourceApp}"


        // activeTables is optional. If it is absent, or an element is not an Int, the exception is
        // only logged, and any ids added before the failure stay in the set.
        try {
            var jsonArr = intent.getStringExtra("data")
                ?.let { JSONObject(it).getJSONArray("activeTables") }
            jsonArr?.let { jsonArray ->
                (0 until jsonArray.length()).forEach {
                    activeTables.add((jsonArray[it] as Int).toLong())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The requested table is always added. Because activeTables is a HashSet, an id that is
        // already listed counts only once.
        activeTables.add(
            intent.getStringExtra("data")
                ?.let { JSONObject(it).getString("tableId") }!!.toLong()
        )
        // Comma-separated list of every active table id
        url += "&tableIds="
        // Example: the set {12, 34} appends "&tableIds=12,34". The order follows HashSet
        // iteration, not the order the ids were added.
        var index = 0;
        activeTables.forEach {
            url += "$it${if (index != activeTables.size - 1) "," else ""}"
            index++
        }

        Log.d("url webview", url);
        webView.loadUrl(url)
    }

    var auth = ""
    /**
     * Adds tables to a page that is already loaded, without reloading it. activeTables is rebuilt
     * from the new tableId plus the request's activeTables. The posted object looks like
     * {"key":"LOAD_TABLE","payload":{"activeTableId":7,"deviceId":…,"tableIds":[7,9],"auth":…}}.
     */
    private fun launchSubsequentGameTable(intent: Intent) {
        activeTables.clear()
        var evalObj = JSONObject()
        evalObj.put("key", "LOAD_TABLE")
        val deviceId = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)

        val activeTableId = JSONObject(intent.getStringExtra("data").toString()).getString("tableId")

        var payload = JSONObject()
        // toInt throws NumberFormatException if the id is not numeric or does not fit in an Int.
        payload.put("activeTableId", activeTableId.toInt())
        payload.put("deviceId", deviceId)


        activeTables.add(
            JSONObject(intent.getStringExtra("data").toString()).getString("tableId").toLong()
        )
        // If activeTables is missing or malformed, the catch block still builds tableIds from the
        // ids collected so far. The page therefore always receives the field.
        try {
            var jsonArr = JSONObject(intent.getStringExtra("data").toString()).getJSONArray("activeTables")
            jsonArr.let { jsonArray ->
                (0 until jsonArray.length()).forEach {
                    activeTables.add((jsonArray[it] as Int).toLong())
                }
            }

            var tableIdsJson = JSONArray()

            for (tableId in activeTables) {
                tableIdsJson.put(tableId)
            }

            payload.put("tableIds", tableIdsJson);
        } catch (e: Exception) {
            var tableIdsJson = JSONArray()

            for (tableId in activeTables) {
                tableIdsJson.put(tableId)
            }

            payload.put("tableIds", tableIdsJson);
        }

        payload.put("auth", JSONObject(intent.getStringExtra("data").toString())
            .getString("authToken"))
        evalObj.put("payload", payload);
        Log.d("ACTIVE_TABLE", "${activeTables.toString()}${evalObj}")
        webView.evaluateJavascript(
            "window.postMessage(" + evalObj + ")"
        ) { value -> }
    }

    /**
     * Posts POKER_EXIT_CODE_ACK with an empty message to the page.
     */
    private fun sendExitCodeAck() {
        var evalObj = JSONObject()
        evalObj.put("key", "POKER_EXIT_CODE_ACK")
        var payload = JSONObject()
        payload.put("message", "")
        evalObj.put("payload", payload)
        webView.evaluateJavascript(
            "window.postMessage(" + evalObj + ")"
        ) { value -> }
    }

    /**
     * Balance callback of getBalanceUseCase. It wraps the balance as {status: 200, timestamp,
     * payload} under the GET_BALANCE key. When data.data is null, nothing is posted.
     */
    private fun sendGetBalancePostMessage(data: GetBalanceData){
        var evalObj = JSONObject()
        evalObj.put("key", "GET_BALANCE")
        var response = JSONObject()
        var payload = JSONObject()

        if (data.data==null){
            return
        }
        response.put("status", WEBVIEW_SUCCESS_STATUS)
        response.put("timestamp", System.currentTimeMillis())

        payload.put("totalBalance", data.data?.getBalance?.totalBalance)
        payload.put("userId", data.data?.getBalance?.userId)
        payload.put("balanceApplicable", data.data?.getBalance?.balanceApplicable)
        // Gson serializes the object and it is parsed back into a JSONObject. It therefore nests
        // as an object rather than as a quoted string.
        data.data?.getBalance?.message?.let { payload.put("message", JSONObject(Gson().toJson(it))) }
        data.data?.getBalance?.promoCashDetails?.let {
           // The amount is rewritten into a sentence: "50" becomes "Offer cash of 50 applied".
           // copy leaves the received object unchanged.
           var promoCashDetails = it.copy(promoCashApplicable =  "Offer cash of ${it.promoCashApplicable} applied")
           var promoCashDetailsJson = Gson().toJson(promoCashDetails, PromoCashDetails::class.java)
            payload.put("promoCashDetails", JSONObject(promoCashDetailsJson))
        }
        response.put(
            "payload",
            payload
        );

        evalObj.put("payload", response)

        Log.d(PokerWebViewActvity::class.simpleName, "getbal call $evalObj")
        webView.evaluateJavascript(
            "window.postMessage(" + evalObj + ")"
        ) { value -> }
    }

    /**
     * Replies to the page under the journey name stored by triggerVendorJourneys. The status comes
     * from the intent's "status" extra and defaults to 0.
     */
    private fun sendVendorJourneyPostMessage(intent: Intent?) {
        if (intent == null){
            return
        }
        var evalObj = JSONObject()
        evalObj.put("key", initPointVendor)
        var response=JSONObject()
        response.put("status", intent?.getIntExtra("status",0))
        response.put("message", "")
        evalObj.put("payload", response)
        webView.evaluateJavascript(
            "window.postMessage(" + evalObj + ")"
        ) { value -> }
    }


    /**
     * Steps back through WebView history when possible. Otherwise it sends a BACK_TO_LOBBY exit,
     * which has no activeTableRemaining, so onExitCode flushes the queue and returns to RN.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            val exitGTJsonObj = JSONObject();
            exitGTJsonObj.put("exitCode", "BACK_TO_LOBBY");
            exitGTJsonObj.put("message", "");
            onExitCode("POKER_EXIT_CODE", exitGTJsonObj.toString());
        }
    }


    /**
     * Clears the vendor-journey flag and the shared table set before building the view, because
     * the companion set outlives any single activity instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        KrakenApplication.updateRuntimeVar("startedVendorJourney", false);
        ZKUtil.setAnalyticsUrl(UrlUtility.getNewAnalyticsUrl(), UrlUtility.getTpgAnalyticsUrl());
        activeTables.clear()
        super.onCreate(savedInstanceState)
        setContentView(com.bralanor.coregame.R.layout.activity_poker_web_view_actvity)
        webView = findViewById(com.bralanor.coregame.R.id.web)
        loader = findViewById(com.bralanor.coregame.R.id.loader)
        WebView.setWebContentsDebuggingEnabled(false)
        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccessFromFileURLs = true // Enable file access from file URLs
            allowUniversalAccessFromFileURLs = true
            domStorageEnabled = true
            webView.settings.allowContentAccess = true;
            webView.settings.allowFileAccess = true;
            cacheMode = WebSettings.LOAD_NO_CACHE
            val method = webView.settings.javaClass.getMethod(
                "setAllowUniversalAccessFromFileURLs", Boolean::class.javaPrimitiveType
            )
            method?.invoke(webView.settings, true)
            webView.settings.databasePath =
                applicationContext.filesDir.getAbsolutePath() + "/databases"
        }
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        webView.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            // RenderProcessGoneDetail exists only from API 26. Below that level the method returns
            // false, so the default handling applies and the app process is killed. From API 26
            // on, it reports the event and removes the dead WebView. It then relaunches RN with
            // HAS_CRASHED_WEBVIEW and the original "data" as dataForPoker, and finishes.
            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?
            ): Boolean {
                Logger.e(TAG, "onRenderProcessGone")
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    FirebaseCrashlytics.getInstance()
                        .log("Poker Webview Crash on Build.VERSION.SDK_INT < Build.VERSION_CODES.O")
                    return false
                }
                if (detail != null && detail.didCrash()) {
                    // The WebView rendering process crashed
                    Logger.e(TAG, "The WebView rendering process crashed.")
                } else {
                    // The WebView rendering process was killed by the system
                    Logger.e(
                        TAG,
                        "The WebView rendering process was killed by the system."
                    )
                }


                intent.getStringExtra("data")?.let {
                    sendBIEventUseCase.sendEvent("webview_crash", it)
                }

                FirebaseCrashlytics.getInstance().log("onRenderProcessGone: Poker Stopping WebView crash ")
                // Handle the crash here
                if (view == null) {
                    // Without a view there is nothing to detach. Returning true still marks the
                    // crash as handled, but RN is not relaunched.
                    return true
                }
                // On crash, forward the user back to RN with the table payload.


                Logger.d(TAG,
                    "getStringExtra data = ${this@PokerWebViewActvity.intent.getStringExtra("data")}"
                )

                (view.parent)?.let {
                    // A WebView whose renderer is gone cannot be reused, so it is taken out of the
                    // layout and destroyed.
                    try {
                        (view.parent as ViewGroup).removeView(view);
                        view.destroy();


                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
                val rnIntent = DynamicFeatureCommunicator.rNIntent
                rnIntent.putExtra("HAS_CRASHED_WEBVIEW", true)
                rnIntent.putExtra(
                    "dataForPoker",
                    this@PokerWebViewActvity.intent.getStringExtra("data")
                )
                // These flags bring an existing RN activity to the front instead of stacking a new
                // one.
                rnIntent.flags =
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP
                NativeUtil.launchRN(this@PokerWebViewActvity, rnIntent.extras, rnIntent.flags)
                finish()

                return true;
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        // Page scripts reach native code through window.PokerInterface. It must be registered
        // before launchGameTable loads the page.
        webView.addJavascriptInterface(
            PokerWebInterface(
                this,
                this,
                getBalanceUseCase,
                    sendBIEventUseCase,
            ), "PokerInterface"
        )
        launchGameTable(intent)

        // The loader GIF URL is read from the PC_CONFIG runtime variable at poker.gameTableGifUrl.
        // A missing key throws JSONException.
        val gifUrl = JSONObject(KrakenApplication.runtimeVars["PC_CONFIG"].toString())
            .getJSONObject("poker")
            .getString("gameTableGifUrl")
        Glide.with(this).asGif().load(gifUrl).into(loader)


    }

    /**
     * Example: EXIT_GAMETABLE with activeTableRemaining 2 is only queued. A later exit with 0
     * remaining, or any other exit code, appends itself and sends the whole array to RN as
     * POKER_EXIT_CODE. It then resets the queue, hides the loader and brings RN forward. The
     * activity itself is not finished here.
     */
    override fun onExitCode(key: String, payload: String) {

        val jsonObject = JSONObject(payload)
        if ((jsonObject.optString("exitCode") == "EXIT_GAMETABLE" || jsonObject.optString("exitCode") == "USER_KICKEDOUT_TRN")
            && jsonObject.optInt("activeTableRemaining") > 0
        )
            exitGTMultiList.put(JSONObject(payload))
        else {
            exitGTMultiList.put(JSONObject(payload))
            val data = NativeToJSHandlerModel()
            data.setKey("POKER_EXIT_CODE")
            data.setPayload(exitGTMultiList.toString())

            exitGTMultiList = JSONArray()
            RNCommunicationModule.sendInfoToRNLayer(
                "NativeToJSHandlerPoker",
                Gson().toJson(data)
            )
            loader.visibility = View.GONE
            val rnIntent: Intent = DynamicFeatureCommunicator.rNIntent
            rnIntent.flags =
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP
            NativeUtil.launchRN(this, flags = rnIntent.flags)
        }

    }

    /**
     * Created when the activity is constructed, before onCreate passes both use cases to
     * PokerWebInterface.
     */
    private val getBalanceUseCase: GetBalanceUseCase =
        GetBalanceUseCaseImpl(
            context = this,
            onBalanceReceived = { sendGetBalancePostMessage(it) },
            )

    private val sendBIEventUseCase: SendBIEventUseCase =
        SendBIEventUseCaseImpl(
            context = this,
        )

    companion object {
        const val TAG = "PokerWebViewActvity"
        // Shared by every instance of the activity, which is why onCreate and each new launch
        // clear it first.
        val activeTables = kotlin.collections.HashSet<Long>()
        // Chosen once, when the companion loads, from the RC flavor check. It is sent as channelId
        // with vendor journeys.
        val POKER_CHANNEL_ID = getPokerChannelId()

        private fun getPokerChannelId(): Int {
            return if (FlavorManager.isAnyRCFlavor()){
                3004003
            }else{
                2004003
            }
        }
    }

    /**
     * Hides the loader once there is one ack per active table. Example: with 3 tables, the third
     * ack hides it and resets the counter to 0.
     */
    override fun onTableAck(payload: String) {
        if (++totalAcks == activeTables.size) {
            totalAcks = 0;
            loader.visibility = View.GONE
        }
    }

    /**
     * Saves the journey name as the key for the later reply. It builds VENDOR_PAYLOAD from
     * journey, initiationPoint and the channel id, and hands off to RN. The result returns through
     * onNewIntent with INIT_POINT "VENDOR_JOURNEY". A missing "journey" throws before RN is
     * launched.
     */
    override fun triggerVendorJourneys(key: String, payload: String) {
        Logger.d(TAG, "triggerVendorJourneys")
        val jsonObj = JSONObject(payload)
        val rnIntent: Intent = DynamicFeatureCommunicator.rNIntent
        rnIntent.flags =
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP
        initPointVendor = jsonObj.getString("journey");
        try {
            val vendorJourneyPayload = JSONObject()
            vendorJourneyPayload.put("journey", jsonObj.getString("journey"))
            vendorJourneyPayload.put("initiationPoint", jsonObj.getString("initiationPoint"))
            vendorJourneyPayload.put("channelId", POKER_CHANNEL_ID)
            rnIntent.putExtra("VENDOR_PAYLOAD", vendorJourneyPayload.toString());
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        NativeUtil.launchRN(this, rnIntent.extras, rnIntent.flags)
        // Set only after the RN launch. onCreate and the VENDOR_JOURNEY branch of onNewIntent
        // reset it to false.
        KrakenApplication.updateRuntimeVar("startedVendorJourney", true)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // "VENDOR_JOURNEY" carries a journey result. Any other value, or none, is treated as a new
        // table request whose "data" extra holds an authToken.
        when (intent?.getStringExtra("INIT_POINT")) {
            "VENDOR_JOURNEY" -> {
                KrakenApplication.updateRuntimeVar("startedVendorJourney", false);
                kotlin.run {
                    sendVendorJourneyPostMessage(intent)
                }
            }

            else -> {

                // The loader shows for a fixed 1600 ms, independent of table acks.
                loader.visibility = View.VISIBLE

                CoroutineScope(Dispatchers.Main).launch {
                    delay(1600)
                    loader.visibility = View.GONE
                }



                val authToken = JSONObject(intent?.getStringExtra("data").toString())
                    .getString("authToken")

                // The same token means the same session, so the table is added to the running
                // page. A different token wipes the page and loads it again with the new data.
                if (authToken == auth) {
                    intent?.let { launchSubsequentGameTable(it) }
                } else {
                    // Clears the cache and blanks the current document, then waits 100 ms before
                    // clearing history. Only after that is the page rebuilt through
                    // launchGameTable.
                    CoroutineScope(Dispatchers.Main).launch {
                        webView.clearCache(true);
                        webView.loadUrl("javascript:document.open();document.close();")
                        delay(100)
                        webView.clearHistory();

                        // The earlier session's tables are not this session's.
                        activeTables.clear()
                        launchGameTable(intent);
                    }
                }
            }
        }


    }
}
