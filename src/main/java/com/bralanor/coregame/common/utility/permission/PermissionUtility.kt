/*
 * Translates the dialog's permission types into Android permission strings and holds the enums
 * whose ordinals pass between modules. fetchSystemPermissionCode matches the PERMISSION_TYPES
 * names exactly: CAMERA gives android.permission.CAMERA, while a lowercase "camera" matches
 * nothing.
 */
package com.bralanor.coregame.common.utility.permission

import android.Manifest

object PermissionUtility {
    /** Where a permission request comes from; the flow passes an entry as its ordinal. */
    enum class MEC_ORIGIN_IDS {
        /**
         * Ordinals run from 0 for MEC_JOIN_CONTEST to 5 for MEC_UPDATE_STORAGE, so inserting or
         * reordering entries changes what every passed ordinal means.
         */
        MEC_JOIN_CONTEST,
        MEC_JOIN_PRIVATE_CONTEST,
        CARROM_PLAY_NOW,
        CARROM_ALREADY_PLAYING,
        DOWNLOAD_TEAM_STORAGE,
        MEC_UPDATE_STORAGE
    }

    /** The system permission for a permission type of the dialog; "" for an unknown type. */
    fun fetchSystemPermissionCode(permissionType: String): String = when (permissionType) {
        "FINE_LOCATION" -> Manifest.permission.ACCESS_FINE_LOCATION
        "COARSE_LOCATION" -> Manifest.permission.ACCESS_COARSE_LOCATION
        "CONTACTS" -> Manifest.permission.READ_CONTACTS
        "WRITE_CALENDAR" -> Manifest.permission.WRITE_CALENDAR
        "CAMERA" -> Manifest.permission.CAMERA
        "READ_EXTERNAL_STORAGE" -> Manifest.permission.READ_EXTERNAL_STORAGE
        "WRITE_EXTERNAL_STORAGE" -> Manifest.permission.WRITE_EXTERNAL_STORAGE
        else -> ""
    }

    /** The permission types of the dialog, as the Unity webviews pass them: by ordinal. */
    enum class PERMISSION_TYPES {
        /**
         * FINE_LOCATION is 0 and WRITE_EXTERNAL_STORAGE is 6; only appending new entries keeps old
         * ordinals valid.
         */
        FINE_LOCATION,
        COARSE_LOCATION,
        CONTACTS,
        WRITE_CALENDAR,
        CAMERA,
        READ_EXTERNAL_STORAGE,
        WRITE_EXTERNAL_STORAGE
    }

    /** Where an RC permission request comes from; the Unity webviews pass an entry as its ordinal. */
    enum class RC_ORIGIN_IDS {
        /**
         * show() gives the entry's name, so RC_KYC becomes "RC_KYC".
         */
        RC_ADD_CASH,
        RC_KYC,
        RC_REFER_AND_EARN;

        /** The name the native permission check is given. */
        fun show(): String = name
    }
}
