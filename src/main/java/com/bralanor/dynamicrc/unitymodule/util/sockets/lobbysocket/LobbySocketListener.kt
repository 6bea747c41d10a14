/*
 * onResponse is declared to throw JSONException, and LobbySocketAdapter does not catch it, so a
 * parse failure there escapes into the socket's callback.
 */
package com.bralanor.dynamicrc.unitymodule.util.sockets.lobbysocket

import org.json.JSONException
import org.json.JSONObject

/**
 * Gets the lobby socket's events from LobbySocketAdapter, as JSON {action, data}, and keeps
 * whether the lobby socket has been created.
 */
interface LobbySocketListener {
    fun getSocketStatus(): Boolean

    @Throws(JSONException::class)
    fun onResponse(response: JSONObject)

    fun setSocketStatus(isFirstSocketCreation: Boolean)
}
