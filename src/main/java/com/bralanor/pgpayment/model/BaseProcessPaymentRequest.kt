package com.bralanor.pgpayment.model

/**
 * The body of a processPayment request; each gateway's request adds its own fields.
 */
open class BaseProcessPaymentRequest
