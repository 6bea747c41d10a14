/*
 * Names one UPI app by its display name and package name.
 */
package com.bralanor.pgpayment.model

data class UpiAppEntity(
    var name: String,
    var packageName: String
)
