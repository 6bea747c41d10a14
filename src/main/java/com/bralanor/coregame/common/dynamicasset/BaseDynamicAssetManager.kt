/*
 * Builds one fixed dynamicAssetDownloadStatus event and sends it to Unity through
 * DynamicFeatureCommunicator; every subclass inherits this method unchanged.
 */
package com.bralanor.coregame.common.dynamicasset

import com.bralanor.coregame.common.communication.DynamicFeatureCommunicator
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import org.json.JSONObject

/**
 * What every manager of the app's downloadable assets shares: telling the RC game (Unity) that
 * the assets have arrived.
 */
open class BaseDynamicAssetManager {

    fun updateDownloadStatusToUnity() {
        // result is JSON text nested as a string, so Unity receives
        // {"isSuccess":true,"result":"{\"isDownloaded\":true}"} and has to parse it twice.
        val result = JSONObject().put("isDownloaded", true).toString()
        DynamicFeatureCommunicator.sendMessageToUnity(
            PGEvent(
                EventInfo("dynamicAssetDownloadStatus"),
                JSONObject().put("isSuccess", true).put("result", result).toString(),
                EventInfo("na", "unity_native_callback")
            )
        )
    }
}
