/*
 * Lists installed UPI apps; shouldShowNewUpi defaults to true but may be null.
 */
package com.bralanor.pgpayment.model

data class UpiAppResponse(
    var userInstalledAppsList: List<UpiAppEntity>,
    var shouldShowNewUpi: Boolean? = true
)
