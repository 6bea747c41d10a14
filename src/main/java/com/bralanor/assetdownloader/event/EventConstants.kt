/*
 * String identifiers for the download module and for a priority asset download type and its
 * success result.
 */
package com.bralanor.assetdownloader.event

object EventConstants {

    const val DOWNLOAD_MODULE_TYPE = "downloader"
    const val DOWNLOAD_MODULE_NAME = "download"

    const val PRIORITY_ASSET_DOWNLOAD_TYPE = "PRIORITY_ASSET_DOWNLOAD_TYPE"
    const val PRIORITY_ASSET_DOWNLOAD_SUCCESS = "PRIORITY_ASSET_DOWNLOAD_SUCCESS"
}
