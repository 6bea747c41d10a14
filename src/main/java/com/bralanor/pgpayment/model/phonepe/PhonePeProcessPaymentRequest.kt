/*
 * Holds the fields of a PhonePe process-payment request and can only be created through its nested
 * Builder, because the constructor is private. Each Builder setter returns the same builder, so
 * calls can be chained, and build copies the current values into a new read-only request.
 */
package com.bralanor.pgpayment.model.phonepe

import com.bralanor.pgpayment.model.BaseProcessPaymentRequest

/**
 * Any field left unset on the builder stays null. build never passes isIntentSupported, so every
 * request it creates has it set to true.
 */
class PhonePeProcessPaymentRequest private constructor(
    val orderId: String?,
    val type_id: String? = null,
    val userId: String?,
    val transactionId: Long?,
    val amount: Int? = null,
    val source: String? = null,
    val currency: String?,
    val isIntentSupported: Boolean = true
) : BaseProcessPaymentRequest() {

    data class Builder(
        var orderId: String? = null,
        var typeId: String? = null,
        var userId: String? = null,
        var referenceId: String? = null,
        var amount: Int? = null,
        var transactionId: Long? = null,
        var source: String? = null,
        var currency: String? = null
    ) {

        fun amount(amount: Int) = apply {
            this.amount = amount
        }

        /**
         * Each call takes a snapshot of the builder's current values, so later setter calls do not
         * change requests that were already built.
         */
        fun build() = PhonePeProcessPaymentRequest(
            orderId = orderId,
            type_id = typeId,
            userId = userId,
            source = source,
            transactionId = transactionId,
            amount = amount,
            currency = currency
        )

        fun currency(currency: String) = apply {
            this.currency = currency
        }

        fun orderId(orderId: String) = apply {
            this.orderId = orderId
        }

        fun source(source: String) = apply {
            this.source = source
        }

        fun transactionId(transactionId: Long) = apply {
            this.transactionId = transactionId
        }

        fun typeId(typeId: String) = apply {
            this.typeId = typeId
        }

        fun userId(userId: String) = apply {
            this.userId = userId
        }

    }
}
