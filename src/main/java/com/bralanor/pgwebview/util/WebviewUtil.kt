/*
 * Stateless helpers for webview responses and device state. Error bodies map the exact message
 * text to a code and wrap both in a failed ResponseData. Success bodies nest the event type,
 * payload and webview id as a JSON string inside a successful ResponseData. PGEventBusUtil
 * serializes both kinds. The other functions read connectivity, display size, the debuggable flag
 * or WebView history, or derive a mime type from a file name.
 */
package com.bralanor.pgwebview.util

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.webkit.WebBackForwardList
import android.webkit.WebView
import com.bralanor.pgeventbus.model.ResponseData
import com.bralanor.pgeventbus.util.PGEventBusUtil
import com.bralanor.pgwebview.enums.WebviewEventType
import org.json.JSONObject
import java.util.Locale

object WebviewUtil {


    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        try {
            val conMgr: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = conMgr.getAllNetworkInfo()
            for (ni in netInfo) {
                // The check returns as soon as any one network reports CONNECTED.
                if (ni.getState() === NetworkInfo.State.CONNECTED) {
                    return true
                }
            }
        } catch (th: Throwable) {
            Log.i("NativeUtil", "CONNECTIVITY_SERVICE is not available")
            // Any failure to query connectivity is treated as online, so callers go ahead instead
            // of blocking.
            return true
        }
        return false
    }

    fun convertBundleToJson(data: Bundle) :JSONObject {
        val json = JSONObject()
        val keys = data.keySet()

        keys.forEach {
            try {
                // A value that JSONObject rejects is logged and skipped, and the remaining keys
                // are still copied.
                json.put(it, data.get(it))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return json
    }

    fun generateErrorResponseBody(errorMsg:String):String{
        // A message not listed in getErrorCodeFromErrorMessage yields UNKNOWN_ERROR_CODE.
        val errorCode : String = getErrorCodeFromErrorMessage(errorMsg)
        val responseObject : ResponseData = ResponseData(false, null,errorCode,errorMsg)
        var responseBody :String =  PGEventBusUtil.convertToJson(responseObject)
        return responseBody
    }

    fun generateSuccessResponseBody(eventType:WebviewEventType,payload:JSONObject?,id:String) : String{

        val responseBuilder: JSONObject = JSONObject()
        responseBuilder.put("eventType", eventType.toString())
        // A null payload removes the key, so "extraPayload" is then missing from the JSON.
        responseBuilder.put("extraPayload", payload)
        responseBuilder.put("webviewId", id)
        val responseToSerialize: String = responseBuilder.toString()
        // The inner object goes in as a string, so receivers must parse the result field a second
        // time.
        val rd : ResponseData = ResponseData(true,responseToSerialize)
        return PGEventBusUtil.convertToJson(rd)

    }

    fun getErrorCodeFromErrorMessage(errorMsg:String):String{
        var errorCode :String = "UNKNOWN_ERROR_CODE"
        // Matching uses exact string equality, so any change in wording falls back to the default
        // code.
        when(errorMsg){

            "PGWebview Exception - Not able to find the webview corresponding to the webViewId." ->{
                errorCode = "WEBVIEW_NOT_FOUND_ERROR_CODE"
            }

            "PGWebview Exception - Error while loading the Url." ->{
                errorCode= "WEBVIEW_URL_ERROR_CODE"
            }

            "PGWebview Exception - Activity context required." ->{
                errorCode = "ACTIVITY_CONTEXT_ERROR_CODE"
            }

            "PGWebview Exception - Incorrect webviewType option provided." ->{
                errorCode = "INCORRECT_WEBVIEW_TYPE_ERROR_CODE"
            }

        }

       return errorCode
    }

    fun  getMimeType(fileName : String) : String {
        var type : String = ""
        // With no dot, lastIndexOf gives -1 and the whole name becomes the extension. "photo.JPG"
        // gives "jpg" and then "image/jpg"; any unlisted extension returns "".
        val extension : String = fileName.substring(fileName.lastIndexOf(".") + 1)
        val extensionLowerCase : String = extension.lowercase(Locale.getDefault())

        when(extensionLowerCase) {
            "mp3" -> {
                type = "audio/${extensionLowerCase}"
            }
            "png", "jpg", "jpeg" -> {
               type = "image/${extensionLowerCase}"
            }
            "js" -> {
                type = "application/javascript"
            }
        }
        return type
    }

    fun getDisplayWidth(activity: Activity?):Int{
        var width:Int =0

        val displayMetrics : DisplayMetrics = DisplayMetrics()
        // Real metrics cover the whole display, including system bars. With a null activity the
        // metrics stay at 0.
        activity?.windowManager?.defaultDisplay?.getRealMetrics(displayMetrics)
        width = displayMetrics.widthPixels

        return width
    }

    fun getDisplayHeight(activity: Activity?):Int{
        var height:Int =0

        val displayMetrics : DisplayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getRealMetrics(displayMetrics)
        height = displayMetrics.heightPixels

        return height
    }


    fun isApplicationDebuggable(context: Context): Boolean {
        val applicationInfo:ApplicationInfo = context.applicationInfo
        // The infix `and` binds tighter than `!=`, so this masks the flag bit and tests it for
        // non-zero.
        return 0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
    }

    fun isPreviousWebPageBlank(webview: WebView): Boolean {
        val mWebBackForwardList: WebBackForwardList = webview.copyBackForwardList()
        val currentIndex = mWebBackForwardList.currentIndex
        // Only the entry just before the current one is checked. An index of 0, or -1 for an empty
        // history, gives false.
        if (currentIndex > 0 && mWebBackForwardList.getItemAtIndex(currentIndex - 1).url == "about:blank")
            return true
        return false
    }

}
