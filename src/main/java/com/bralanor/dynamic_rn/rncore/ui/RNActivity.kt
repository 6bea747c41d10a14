/*
 * Builds the screen from the game controller: the controller supplies the React instance manager
 * and the component name, and the launch intent's extras become the component's initial props.
 * Later intents are stored and forwarded to the controller.
 */
package com.bralanor.dynamic_rn.rncore.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import ca.v_2

import com.bralanor.coregame.common.communication.commUtil.PaymentEventEmitUtil
import com.bralanor.coregame.common.deeplink.handler.DeeplinkHandlerActivity
import com.bralanor.dynamic_rn.communications.external.RNCoreCommunicator
import com.bralanor.dynamic_rn.rncore.controller.GameController
import com.bralanor.dynamic_rn.rncore.controller.PlayCircleController
import com.bralanor.pgpayment.sdk.razorpay.RPPaymentActivity
import com.facebook.react.ReactRootView

/**
 * The RN screen: shows the game controller's React component and starts the DYNAMIC_RN module
 * that carries the app's messages to the RN side.
 */
class RNActivity : AppCompatActivity(), DeeplinkHandlerActivity {
    /**
     * Fixed to PlayCircleController and created with the activity, so each RNActivity has its own
     * controller.
     */
    private val gameController: GameController = PlayCircleController()
    var reactInstanceManager: v_2? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of this screen, before the React root view is started.
        RNCoreCommunicator.initMainAppCommunicator()
        reactInstanceManager = gameController.getReactInstanceManager(this)
        val rootView = ReactRootView(this)
        rootView.startReactApplication(reactInstanceManager, gameController.getModuleName(), intent.extras)
        setContentView(rootView)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this newest intent rather than the
        // launching one.
        setIntent(intent)
        gameController.onNewIntent(intent)
    }

    /**
     * The Razorpay checkout screen's result goes on to the payment module as its UPI response
     * bundle, which ends the payment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored here. When data is null, the converter gets
        // null extras.
        if (requestCode == RPPaymentActivity.REQUEST_CODE) {
            PaymentEventEmitUtil.broadcastPaymentResponse(PaymentEventEmitUtil.paymentJsonFromBundle(data?.extras), "Razorpay")
        }
    }

    /**
     * False once finish has been called or the activity is destroyed.
     */
    override fun isRunning(): Boolean = !isFinishing && !isDestroyed

    /**
     * The links that reach this screen are already the app's own (KrakenApplication.handleUrl).
     */
    override fun canHandleUrl(uri: Uri) = true
}
