/*
 * Keeps one lobby socket connection and relays what it receives to a registered
 * ComplexLayerCommInterface as PGEvents. setupCommInterface has to run first, or responses are
 * only logged. connectToSocket builds a LobbySocketAdapter and a LayoutConfig, then connects and
 * starts the config. disconnectSocket closes and drops the adapter. The status flag is shared:
 * these calls and the adapter both change it, the adapter through the listener's setSocketStatus.
 */
package com.bralanor.dynamicrc.unitymodule.util.sockets.lobbysocket

import com.bralanor.coregame.common.communication.nativecomm.ComplexLayerCommInterface
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.common.utility.native_.UrlUtility
import com.bralanor.coregame.common.utility.runtimevars.RunTimeVarsUtility
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import websocket.LayoutConfig
import websocket.SocketBuilder
import java.net.URI
import org.json.JSONException
import org.json.JSONObject

object LobbySocketUtility : LobbySocketListener {
    private var lobbySocketAdapter: LobbySocketAdapter? = null
    /**
     * True from the start of connectToSocket until disconnectSocket runs or setSocketStatus(false)
     * arrives.
     */
    private var isFirstSocketCreation = false
    private var socketCreationStarted = false
    var eventCommInterface: ComplexLayerCommInterface? = null
    private const val TAG = "LobbySocketUtility"
    var firstLobbySocket: LayoutConfig? = null
        private set

    override fun getSocketStatus(): Boolean {
        Logger.e(TAG, "getSocketStatus :: $isFirstSocketCreation")
        return isFirstSocketCreation
    }

    @Throws(JSONException::class)
    override fun onResponse(data: JSONObject) {
        Logger.i(
          TAG,
          "onResponse :: Got Response from the Adapter class :: $data"
        )
        // With no interface registered, the response is only logged and is otherwise dropped.
        if (eventCommInterface != null) {
            // The event's action comes from the "action" field, and the payload wraps the "data"
            // field as a string; for example {"action":"join","data":"ok"} gives
            // {"isSuccess":true,"result":"ok"}, and a missing key becomes an empty string through
            // optString.
            val pgEvent = PGEvent(
              EventInfo(data.optString("action")),
              JSONObject().also {
                  it.put("isSuccess", true)
                  it.put("result", data.optString("data"))
              }.toString(),
              EventInfo(null, "unity_native_callback")
            )
            eventCommInterface!!.onRouterResponse(pgEvent, true, true)
        }
    }

    override fun setSocketStatus(isFirstSocketCreation: Boolean) {
        Logger.e(TAG, "setSocketStatus :: Status = $isFirstSocketCreation")
        LobbySocketUtility.isFirstSocketCreation = isFirstSocketCreation
    }

    fun setupCommInterface(commInterface: ComplexLayerCommInterface) {
        eventCommInterface = commInterface
    }

    fun connectToSocket(
        mid: Int,
      url: String,
      userId: String,
      sessionId: String
    ) {
        Logger.i(
          TAG,
          "connectToSocket :: Connecting to the socket:: $mid :: $url :: $userId"
        )
        // This is set before the attempt; an exception below resets it.
        isFirstSocketCreation = true

        try {
            // The adapter is created before the socket because it is handed to the config as its
            // listener.
            lobbySocketAdapter = LobbySocketAdapter(this, mid, userId, sessionId)
            val socketBuilder = SocketBuilder()
            // A malformed url makes URI throw here, which the catch below handles by tearing down.
            val uri = URI(url)
            socketBuilder.hosts = arrayOf(uri.host)
            // The request timeout comes from a runtime variable and falls back to 500 ms when that
            // variable is not set.
            val layoutConfig = socketBuilder.create(
              RunTimeVarsUtility.getIntRunTimeVar(
                "lobbyConnectionRequestTimeout_ms",
                500
              ),
              url
            )
            layoutConfig.setListener(lobbySocketAdapter)
            layoutConfig.setUrl(UrlUtility.getMrcUrl())
            layoutConfig.connect()
            layoutConfig.start()
            // Recorded only once connect and start return without throwing; disconnectSocket
            // leaves it set, and only unsetFirstLobbySocket clears it.
            firstLobbySocket = layoutConfig
        } catch (e: Exception) {
            Logger.i(
              TAG,
              "connectToSocket ::"
                +
                " Exception in connecting to the socket :: ${e.message}"
            )
            e.printStackTrace()
            // No socket was made: the status and the half-built adapter go.
            disconnectSocket()
        }
    }

    fun disconnectSocket() {
        Logger.d(TAG, "disconnectSocket")
        // The flag is cleared even when no adapter exists.
        isFirstSocketCreation = false
        if (lobbySocketAdapter != null) {
            // The adapter is closed and unregistered before the reference is dropped, so later
            // sendMessage calls do nothing.
            lobbySocketAdapter?.closeSocket()
            lobbySocketAdapter?.unRegisterReceiver()
            lobbySocketAdapter = null
            Logger.d(TAG, "disconnectSocket:: disconnected")
        }
    }

    fun sendMessage(message: String) {
        Logger.d(TAG, "sendMessage")
        // Without an adapter the message is silently discarded.
        if (lobbySocketAdapter != null) {
            lobbySocketAdapter?.sendMessageToSocket(message)
        }
    }

    fun unsetFirstLobbySocket() {
        firstLobbySocket = null
    }
}
