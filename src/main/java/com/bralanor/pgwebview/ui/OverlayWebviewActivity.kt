package com.bralanor.pgwebview.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The overlay (popup) webview screen.
 */
class OverlayWebviewActivity : AppCompatActivity()
