/*
 * Shows a test screen with two buttons: one starts the intent held in
 * DynamicFeatureCommunicator.rNIntent and closes this screen, and the other has an empty click
 * handler.
 */
package com.bralanor.coregame

import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.bralanor.coregame.common.communication.DynamicFeatureCommunicator

class TestActivity : AppCompatActivity() {
    private val TAG: String = "MainActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_test)


        val btnModuleTestActivity = findViewById<Button>(R.id.btn_moduleTestActivity)
        btnModuleTestActivity.setOnClickListener {
            startActivity(DynamicFeatureCommunicator.rNIntent)
            // Calling finish removes this screen from the back stack, so pressing back from the
            // started screen does not return here.
            finish()
        }

        val btnUnityTestActivity = findViewById<Button>(R.id.btn_UnityTestActivity)
        btnUnityTestActivity.setOnClickListener {
        }
    }
}
