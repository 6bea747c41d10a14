/*
 * Pairs a base URL with a mutable map of request headers.
 */
package com.bralanor.pgpayment.network

import java.util.HashMap

data class ApiConfig(
    val headerMap: HashMap<String, String>,
    val baseUrl: String
)
