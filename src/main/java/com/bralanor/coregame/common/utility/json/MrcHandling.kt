/*
 * Parses a JSON object into a url, a call-to-action string and two string lists, and keeps the
 * result in mutable fields that callers read after parseJson returns true.
 */
package com.bralanor.coregame.common.utility.json

import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONObject

class MrcHandling {
    var url: String = ""
    var cta: String = ""
    var ids = mutableListOf<String>()
    var classes = mutableListOf<String>()

    fun parseJson(data: JSONObject): Boolean {
        return try {
            // url and cta keep their previous values when their keys are absent, while ids and
            // classes are cleared on every call.
            if (data.has("_val")) {
                url = data.getString("_val")
            }
            if (data.has("_cta")) {
                cta = data.getString("_cta")
            }
            ids.clear()
            if (data.has("ids")) {
                val _ids = data.getJSONArray("ids")
                var i = 0
                val len = _ids.length()
                while (i < len) {
                    ids.add(_ids.getString(i))
                    i++
                }
            }
            classes.clear()
            if (data.has("class")) {
                val _class = data.getJSONArray("class")
                var i = 0
                val len = _class.length()
                while (i < len) {
                    classes.add(_class.getString(i))
                    i++
                }
            }
            true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            false
        }
    }
}
