/*
 * Creation wires up the game's native side before the game starts. The rummy-running flag is set,
 * this screen becomes the comm interface of the lobby socket, game table socket and EDS utilities,
 * and two RCCoreCommunicator bus modules feed onRouterResponse. Only then is RummyGameController
 * built and told about the creation. On the way down, the controller hears of pause, stop and
 * destroy before the superclass call; on the way up, it hears after it.
 */
package com.bralanor.dynamicrc.unitymodule.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.communication.DynamicFeatureCommunicator
import com.bralanor.coregame.common.communication.nativecomm.ComplexLayerCommInterface
import com.bralanor.coregame.common.deeplink.handler.DeeplinkHandlerActivity
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.utility.eds.EDSUtility
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.dynamicrc.unitymodule.communications.RCCoreCommunicator
import com.bralanor.dynamicrc.unitymodule.unity.controllers.RummyGameController
import com.bralanor.dynamicrc.unitymodule.unity.interfaces.UnityGameControllerCallbacks
import com.bralanor.dynamicrc.unitymodule.util.sockets.gametablesocket.GameTableSocketUtility
import com.bralanor.dynamicrc.unitymodule.util.sockets.lobbysocket.LobbySocketUtility
import com.bralanor.pgeventbus.event.PGEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The RC game's screen. The game's engine (the Unity player) is not part of this app, so the
 * screen holds only a loading indicator: it runs the game controller, forwards its lifecycle to
 * it and serves the controller's calls to the host.
 */
class UnityActivity : AppCompatActivity(), UnityGameControllerCallbacks, DeeplinkHandlerActivity, ComplexLayerCommInterface {

    /**
     * Assigned in onCreate, which Android calls before the other lifecycle callbacks that use it.
     */
    lateinit var gameController: RummyGameController
        private set
    /**
     * A centered spinner, hidden until the controller asks for the loading dialog.
     */
    private lateinit var loadingView: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingView = ProgressBar(this).apply { visibility = View.GONE }
        setContentView(FrameLayout(this).apply {
            addView(loadingView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        })
        // Reset in onDestroy, so it is true only while a game screen lives between those two
        // calls.
        NativeUtil.isRummyGameRunning = true
        LobbySocketUtility.setupCommInterface(this)
        GameTableSocketUtility.setupCommInterface(this)
        EDSUtility.setupCommInterface(this)
        // One module per type. On the dynamic unity bridge type, wrapped DFM_EVENT_SEND_MSG_UNITY
        // messages are unwrapped; on the unity bridge type, every event passes through.
        listOf(DynamicFeatureCommunicator.DYNAMIC_UNITY_BRIDGE_TYPE, DynamicFeatureCommunicator.UNITY_BRIDGE_TYPE)
            .forEach { KrakenApplication.eventBus.register(RCCoreCommunicator(it, this)) }
        // Created last, once the comm interfaces and bus modules are in place. It gets this
        // activity as its UnityGameControllerCallbacks.
        gameController = RummyGameController(this)
        gameController.onUnityActivityCreated(savedInstanceState, intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // setIntent comes first, so the controller and later getActivityIntent calls see the new
        // intent.
        gameController.onUnityActivityNewIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        gameController.onUnityActivityStarted()
    }

    override fun onResume() {
        super.onResume()
        gameController.onUnityActivityResumed()
    }

    override fun onPause() {
        gameController.onUnityActivityPaused()
        super.onPause()
    }

    override fun onStop() {
        gameController.onUnityActivityStopped()
        super.onStop()
    }

    override fun onDestroy() {
        gameController.onUnityActivityDestroyed()
        // Cleared only after the controller has torn down.
        NativeUtil.isRummyGameRunning = false
        super.onDestroy()
    }

    /** Forwards the results the game's update flow asks for. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the controller; telling request codes apart is up to it.
        gameController.onUnityActivityResult(requestCode, resultCode, data)
    }

    override fun requestScreenOrientation(orientation: Int) {
        // The controller's ActivityInfo orientation constant is applied as is.
        requestedOrientation = orientation
    }

    override fun getActivityIntent(): Intent? = intent

    override fun showToastMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showLoadingDialog() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoadingDialog() {
        loadingView.visibility = View.GONE
    }

    override fun logoutFromUnity() {
        // Logging out of the game only closes this screen.
        finish()
    }

    /** Switching to a reverie game brings the MEC screen to the front, then runs the game's step. */
    override fun switchGame(gameType: String, switchRunnable: Runnable) {
        // The reorder flag brings an existing RN screen forward instead of creating another.
        // startActivity only requests the switch, so the runnable runs right away, before the RN
        // screen shows.
        startActivity(DynamicFeatureCommunicator.rNIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        switchRunnable.run()
    }

    override fun isRunning(): Boolean = !isFinishing && !isDestroyed

    /** The RC game takes the links of its own domain. */
    override fun canHandleUrl(uri: Uri): Boolean = KrakenApplication.isHostInDomain(uri, RC_DOMAIN)

    /**
     * The native side's events for the game (socket responses, EDS messages, the bus's messages
     * for the game). The game's engine is not part of this app: the screen logs each one and keeps
     * it here, where the engine would take it.
     */
    val messagesToGame: MutableList<PGEvent> = CopyOnWriteArrayList()

    override fun onRouterResponse(pgEvent: PGEvent, shouldBroadcast: Boolean, isIntermediate: Boolean) {
        Logger.i(TAG, "to the game: ${pgEvent.eventData.name} ${pgEvent.payloadInfo}")
        // The copy-on-write list lets event threads add while others read. shouldBroadcast and
        // isIntermediate are not used, and nothing in this class removes entries.
        messagesToGame.add(pgEvent)
    }

    /** The game's screen has no web layer, so it takes no web settings and loads no web modules. */
    override fun setConfig(key: String, value: String, extra: Any?) {
        Logger.d(TAG, "setConfig :: $key not used by the game's screen")
    }

    override fun loadLazyModules(gameCode: String, activity: Activity?) {
        Logger.d(TAG, "loadLazyModules :: $gameCode not used by the game's screen")
    }

    private companion object {
        /**
         * canHandleUrl claims links whose host lies in this domain.
         */
        const val RC_DOMAIN = "cardgames.example"
        const val TAG = "UnityActivity"
    }
}
