package com.bralanor.pgwebview.models

/**
 * url is the base URL the data is loaded under.
 */
data class LoadDataWebViewRequest(
    val id: String,
    val action: String,
    val data: String,
    val mimetype: String,
    val encoding: String,
    val url: String
)
