package com.bralanor.pgeventbus.model

/**
 * The body of a module's reply: isSuccess with the result, or the error code and message.
 */
data class ResponseData(
    val isSuccess: Boolean,
    val result: String?,
    val errorCode: String? = null,
    val errorMessage: String? = null
)
