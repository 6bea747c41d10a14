/*
 * Connects the game's attribution interface to the NativeAppAttribution module and reports results
 * to one AttributionListener as JSON objects tagged with an "action" key. initializeAttribution
 * stores the listener, checks the config and starts the native module with this object as its
 * callback. The module then calls onAttributionCompleted or onAttributionFailed, and only the
 * first of these is reported. The asynchronous getters push data straight to the listener, while
 * the Sync variants return it to the caller. Setters and event senders do not call the module
 * directly: they wrap the call in a Runnable and hand it to SendDataToNae.addToQueue, so the
 * module is called only when that queue runs the task.
 */
package com.bralanor.coregame.common.utility.attributions.controller

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.utility.attributions.AttributionListener
import com.bralanor.coregame.common.utility.attributions.SendDataToNae
import com.bralanor.coregame.common.utility.crashlytics.CrashlyticsUtility
import com.bralanor.coregame.common.utility.json.JsonUtility
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.nae.NativeAttributionModule.Attribution.NativeAppAttribution
import com.bralanor.nae.NativeAttributionModule.Attribution.NativeAppAttributionCallback

import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

/**
 * The singleton keeps a Context in a field, which lint reports as StaticFieldLeak.
 */
@SuppressLint("StaticFieldLeak", "HardwareIds")
object NAEUtilityController : AttributionController, NativeAppAttributionCallback {

    private const val TAG = "NAEUtilityController"

    /**
     * Starts as the application context and is replaced only by the first createInstance call.
     */
    @Volatile
    private var mContext: Context = KrakenApplication.applicationContext

    /**
     * Once set, this is always this same object; because it is lateinit, getInstance throws
     * UninitializedPropertyAccessException if createInstance never ran.
     */
    @Volatile
    private lateinit var mInstance: NAEUtilityController

    // The attribution result (completed or failed) is reported to the listener only once.
    private var isNaeAttributionResponseGiven = false
    /**
     * Assigned only when initializeAttribution accepts the config, so it stays unset on the error
     * path.
     */
    private lateinit var mHostUrl: String
    private lateinit var mAttributionListener: AttributionListener
    var isNaeControllerInitialized = AtomicBoolean(false)

    @Synchronized
    fun createInstance(
        context: Context,
    ): NAEUtilityController {
        // Later calls skip this block, so a different context passed to them is ignored and the
        // existing instance is returned.
        if (!::mInstance.isInitialized) {
            mInstance = NAEUtilityController
            mContext = context
        }
        return mInstance
    }

    /**
     * Like the sync variant, no data yet gives an empty object; unlike it, this has no exception
     * handling.
     */
    override fun getAppsFlyerData() {
        val afData = NativeAppAttribution.getInstance(mContext).fetchAppsflyerData() ?: JSONObject()
        afData.put("action", "getAppsFlyerAttribution")
        // Nothing here catches a failure from the native fetch or the listener, so it reaches the
        // caller.
        mAttributionListener.onAttributionResponse(afData)
    }

    fun getAppsFlyerDataSync(): JSONObject {
        return NativeAppAttribution.getInstance(mContext).fetchAppsflyerData() ?: JSONObject()
    }

    override fun getAttributionData() {
        try {
            // Any exception, including one thrown by the listener, is printed and logged to
            // Crashlytics, so the listener may receive nothing and the caller sees no error.
            val nAEData = NativeAppAttribution.getInstance(mContext).naeData ?: JSONObject()
            nAEData.put("action", "getNaeAttribution")
            mAttributionListener.onAttributionResponse(nAEData)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashlyticsUtility.logException(e)
        }
    }

    /**
     * Unlike getAttributionData, this passes null through when there is no data instead of
     * substituting an empty object.
     */
    fun getAttributionDataSync(): JSONObject? {
        return NativeAppAttribution.getInstance(mContext).naeData
    }

    override fun getInstance(): AttributionController {
        return mInstance
    }

    override fun getParams() {
        val params = NativeAppAttribution.getInstance(mContext).params
        // The params Bundle is converted to JSON and tagged "getParam"; nothing here catches a
        // failure, so it reaches the caller.
        val nAEData = JsonUtility.convertBundleToJson(params)
        nAEData.put("action", "getParam")
        mAttributionListener.onAttributionResponse(nAEData)
    }

    fun getParamsSync(): Bundle? {
        return NativeAppAttribution.getInstance(mContext).params
    }

    override fun initializeAttribution(
        config: JSONObject,
        attributionListener: AttributionListener,
        bundle: Bundle?
    ) {
        mAttributionListener = attributionListener
        // The listener is stored before validation so the error path below can report through it.
        // Every callback and get method uses it, so none may run before this method.
        // An OEM store build initializes without the bundle; any other build needs it.
        if (config.has("host_url") && config.has("is_oem_store") && (bundle != null || config.optBoolean("is_oem_store"))) {
            mHostUrl = config.optString("host_url")
            val isOemStore = config.optBoolean("is_oem_store")
            // The OEM path passes the flag instead of the bundle; on the other path the condition
            // above guarantees the bundle is non-null.
            if (isOemStore) {
                NativeAppAttribution.getInstance(mContext)
                    .initialize(mHostUrl, this, isOemStore)
            } else {
                NativeAppAttribution.getInstance(mContext)
                    .initialize(mHostUrl, this, bundle)
            }
        } else {
            // On this path the native module is not initialized, and the listener gets
            // on_Param_Error with a fixed message.
            val naeData = JSONObject()
            naeData.put("action", "on_Param_Error")
            naeData.put("data", "Required Config parameters are not provided for NAE Utility")
            mAttributionListener.onAttributionResponse(naeData)
        }
    }

    fun onAppsflyerAttributionDataAvailable(appsFlyerJSon: JSONObject) {
        // Forwarded on the caller's thread, not through the SendDataToNae queue.
        NativeAppAttribution.getInstance(mContext).onAppsflyerAttributionDataAvailable(appsFlyerJSon)
    }

    override fun onAttributionCompleted() {
        // Whichever callback arrives first sets the flag and reports; the other returns silently.
        // This object never resets the flag, so later callbacks report nothing, even after
        // initializeAttribution runs again.
        if (!isNaeAttributionResponseGiven) {
            isNaeAttributionResponseGiven = true
            val attributionResponse = JSONObject()
            attributionResponse.put("action", "on_Nae_Attribution_Completed")
            mAttributionListener.onAttributionResponse(attributionResponse)
        }
    }

    override fun onAttributionFailed() {
        if (!isNaeAttributionResponseGiven) {
            isNaeAttributionResponseGiven = true
            val attributionResponse = JSONObject()
            attributionResponse.put("action", "on_Nae_Attribution_Failure")
            mAttributionListener.onAttributionResponse(attributionResponse)
        }
    }

    override fun removeParam(key: String) {
        Logger.e(TAG, "removeParam :: Key is $key")
        // Queued methods follow this pattern: log, wrap the call in a Runnable, and queue it.
        // Exceptions inside these tasks are only printed, not sent to Crashlytics.
        val removeParamTask = Runnable { removeParamNow(key) }
        SendDataToNae.addToQueue(removeParamTask)
    }


    private fun removeParamNow(key: String) {
        try {
            Logger.e(TAG, "removeParam :: Inside Runnable, Sending data Now...")
            NativeAppAttribution.getInstance(mContext).removeParam(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun sendEvent(key: String, map: HashMap<String, Any>?) {
        Logger.e(TAG, "sendEvent :: Key is :: $key :: Params are :: ${map?.keys}")
        // Only the key goes into the task, so the queued call is sendEvent(key).
        val sendEventOneTask = Runnable { sendEventNow(key) }
        SendDataToNae.addToQueue(sendEventOneTask)
    }

    private fun sendEventNow(key: String) {
        try {
            Logger.e(TAG, "sendEvent :: Inside Runnable, Sending data Now...")
            NativeAppAttribution.getInstance(mContext).sendEvent(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun sendEventWithBundle(key: String, data: Bundle) {
        Logger.e(
            TAG,
            "sendEventWithBundle :: Sending Events to NAE :: Key is $key :: Bundle is ${data.keySet()}"
        )
        // The Runnable holds the same Bundle reference, so the task sends the bundle's contents as
        // they are when it runs.
        val sendEventWithBundleTask = Runnable { sendEventWithBundleNow(key, data) }
        SendDataToNae.addToQueue(sendEventWithBundleTask)
    }

    private fun sendEventWithBundleNow(key: String, data: Bundle) {
        try {
            Logger.e(TAG, "sendEventWithBundle :: Inside Runnable, Sending data Now...")
            NativeAppAttribution.getInstance(mContext).sendEvent(key, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun sendEventWithoutValue(key: String) {
        Logger.e(TAG, "sendEventWithoutValue :: Key is $key")
        val sendEventWithoutValueTask = Runnable { sendEventWithoutValueNow(key) }
        SendDataToNae.addToQueue(sendEventWithoutValueTask)
    }

    /**
     * Makes the same native call as sendEventNow.
     */
    private fun sendEventWithoutValueNow(key: String) {
        try {
            Logger.e(TAG, "sendEventWithoutValue :: Inside Runnable, Sending data Now...")
            NativeAppAttribution.getInstance(mContext).sendEvent(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        Logger.e(TAG, "setEnabled :: isEnabled $isEnabled")
        // The try/catch is written inline here rather than in a separate method.
        val task = Runnable {
            try {
                Logger.e(TAG, "setEnabled :: Inside Runnable, Sending data Now...")
                NativeAppAttribution.getInstance(mContext).setEnabled(isEnabled)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        SendDataToNae.addToQueue(task)
    }

    override fun setHostUrl(url: String, dataBundle: Bundle) {
        Logger.e(TAG, "setHostUrl :: Url is $url")
        // Only the native module's URL is changed when the task runs; mHostUrl keeps its value
        // from initializeAttribution.
        val setHostUrlTask = Runnable { setHostUrlNow(url, dataBundle) }
        SendDataToNae.addToQueue(setHostUrlTask)
    }

    private fun setHostUrlNow(url: String, dataBundle: Bundle) {
        try {
            Logger.e(TAG, "setHostUrl :: Inside Runnable, Sending data Now...")
            NativeAppAttribution.getInstance(mContext).setUrlStr(url, dataBundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setParam(key: String, value: String) {
        Logger.e(TAG, "setParam :: Key is $key :: Value is $value")
        val setParamTask = Runnable { setParamNow(key, value) }
        SendDataToNae.addToQueue(setParamTask)
    }

    private fun setParamNow(key: String, value: String) {
        try {
            Logger.e(TAG, "setParam :: Inside Runnable, Sending data Now...")
            NativeAppAttribution.getInstance(mContext).setParam(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setPersistantParam(key: String, value: String) {
        Logger.e(TAG, "setPersistantParam :: Key is $key :: Value is $value")
        val task = Runnable { setPersistantParamNow(key, value) }
        SendDataToNae.addToQueue(task)
    }

    /**
     * Calls the module's setPersistantParam, a separate method from setParam, with the same key
     * and value.
     */
    private fun setPersistantParamNow(key: String, value: String) {
        try {
            Logger.e(TAG, "setPersistantParam :: Inside Runnable, Sending data Now...")
            NativeAppAttribution.getInstance(mContext).setPersistantParam(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
