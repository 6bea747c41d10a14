package com.bralanor.coregame.unitymodule

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralanor.coregame.KrakenApplication

/**
 * The screen that asks for the add-cash permissions; KrakenApplication holds it while it lives.
 */
class AddCashPermissionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KrakenApplication.addCashPermissionActivity = this
    }

    override fun onDestroy() {
        if (KrakenApplication.addCashPermissionActivity === this) {
            KrakenApplication.addCashPermissionActivity = null
        }
        super.onDestroy()
    }
}
