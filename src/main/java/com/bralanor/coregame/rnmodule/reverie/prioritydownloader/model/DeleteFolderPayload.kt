/*
 * Holds the root path and folder names for an RN cache-clean request, parsed from JSON by Gson.
 */
package com.bralanor.coregame.rnmodule.reverie.prioritydownloader.model

data class DeleteFolderPayload(
    val rootPath: String,
    val folders: List<String>
)
