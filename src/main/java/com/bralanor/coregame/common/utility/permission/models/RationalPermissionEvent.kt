package com.bralanor.coregame.common.utility.permission.models

/**
 * What the user chose in the permission dialog, sent on KrakenRxBus: REQUEST_PERMISSION (ask the
 * system for permissionCode) or PERMISSION_ANALYTICS (dismissed, isDismissed true).
 */
data class RationalPermissionEvent(
    val action: String,
    val permissionCode: String,
    val permissionType: String,
    val isDismissed: Boolean,
    val originId: String,
    val originalCallbackInfo: String,
    val metadata: String
)
