package com.bralanor.dynamicrc.unitymodule.util.sockets.gametablesocket

import org.json.JSONException
import org.json.JSONObject

/**
 * An interface that acts as a listener for games socket layout.
 */
interface GameTableListener {
    /**
     * Implementations may throw JSONException while reading the response; callers must handle it.
     */
    @Throws(JSONException::class)
    fun onResponse(response: JSONObject)
}
