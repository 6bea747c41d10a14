/*
 * Copies gateway SDK app listings into caller entities, one per app.
 */
package com.bralanor.pgpayment.mapper.common

import com.bralanor.pgpayment.model.SdkUpiApp
import com.bralanor.pgpayment.model.UpiAppEntity

/**
 * Turns the UPI apps a gateway SDK lists into the entities sent to callers.
 */
class UpiAppEntityMapper {
    /**
     * Keeps order and length; an empty list maps to an empty list.
     */
    fun mapListFromSdkApps(sdkApps: List<SdkUpiApp>): List<UpiAppEntity> =
        sdkApps.map { UpiAppEntity(it.appName, it.packageName) }
}
