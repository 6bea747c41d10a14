/*
 * Activity that shows the test layout and, each time it starts, registers itself on its own
 * PGEventBus so that subscribeResponse logs the data and payload of every PGEvent delivered to it.
 * As a module it reports the type "client".
 */
package com.bralanor.pgwebview.ui

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.bralanor.pgeventbus.PGEventBus
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import com.bralanor.pgwebview.R
import eventbus.Subscribe

class  TestActivity : AppCompatActivity(), PGModuleInterface {
    private val TAG : String  = "TestActivity"
    val eventBus = PGEventBus()
    val webviewId: String = "1012"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

    }

    override fun onStart() {
        super.onStart()
        // Registration happens in onStart rather than onCreate, so it runs again on every return
        // to the foreground.
        eventBus.register(this)
    }

    override fun processSyncRequest(pgEvent: PGEvent): PGEvent? {
        TODO("Not yet implemented")
    }

    @Subscribe
    fun subscribeResponse(event: PGEvent){
        // Logging is at error level, so the lines show even with strict log filtering.
        Log.e(TAG,"subscribeResponse :: Event Received")
        Log.e(TAG,"subscribeResponse :: Event EventInfo is :: " + event.eventData)
        Log.e(TAG,"subscribeResponse :: Event Payload is :: " + event.payloadInfo)
    }

    override fun convert(pgEvent: PGEvent): PGEvent? {
       // The event is returned as the same instance, with no conversion.
       return pgEvent
    }

    override fun getType(): String {
        return "client"
    }


}
