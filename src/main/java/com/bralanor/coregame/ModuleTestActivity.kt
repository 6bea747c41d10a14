/*
 * Shows the module test layout, registers itself as the application's current activity and
 * initializes SoLoader so native libraries can be loaded.
 */
package com.bralanor.coregame

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.facebook.soloader.SoLoader
import com.bralanor.coregame.common.communication.nativecomm.NativeCommunicationInterface
import com.bralanor.pgeventbus.PGEventBus
import com.bralanor.pgeventbus.event.EventInfo

import json.JsonDataParser

class ModuleTestActivity : AppCompatActivity() {
    private var rnCommunicationBridge: NativeCommunicationInterface.Controller? = null
    private val pgEventBus: PGEventBus = PGEventBus()

    /**
     * Built when the activity object is constructed, before onCreate runs, from a fixed pair of
     * event names.
     */
    val callbackInfo = JsonDataParser().parseEvent(EventInfo("unity_callback", "unity_native_callback"))


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_module_test)
        // Other code can reach this screen through KrakenApplication.currentActivity from this
        // point on.
        KrakenApplication.currentActivity = this
        SoLoader.init(applicationContext, false)
    }
}
