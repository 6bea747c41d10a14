/*
 * Three route kinds; their declaration order is the order in which DeepLinkActivity registers
 * processors.
 */
package com.bralanor.coregame.common.deeplink.repository

/**
 * Where a link opens: the game lobby, the MEC app side, or a full-screen webview.
 * Configured routes name these constants in their "type".
 */
enum class DeepLinkRouteType {
    LOBBY,
    MYC,
    WEB_VIEW_FULL_SCREEN
}
