package com.bralanor.pgwebview.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The full-screen webview screen.
 */
class FullscreenWebviewActivity : AppCompatActivity()
