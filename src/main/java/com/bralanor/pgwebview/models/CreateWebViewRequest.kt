package com.bralanor.pgwebview.models

/**
 * webviewType picks where the webview lives: "WINDOW" (in the current screen, at posX/posY,
 * width x height), "MINMAX" (the same, in a fragment that can be minimised) or "POPUP" (its own
 * screen). A width or height of 0 fills the parent. customWebviewResponse and metaData travel
 * on unchanged to the webview's screen.
 */
data class CreateWebViewRequest(
    val id: String,
    val action: String,
    val webviewType: String,
    val url: String,
    val isBackGroundTransparent: Boolean,
    val orientation: Int?,
    val posX: Int,
    val posY: Int,
    val width: Int,
    val height: Int,
    val customWebviewResponse: Any?,
    val webViewConfiguration: WebViewConfiguration?,
    val metaData: String?
)
