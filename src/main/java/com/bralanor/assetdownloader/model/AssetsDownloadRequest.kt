/*
 * Gson maps the JSON keys assetsList, priority, folderPath and interrupt onto these properties, so
 * renaming a property keeps its JSON name.
 */
package com.bralanor.assetdownloader.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class AssetsDownloadRequest(

    @SerializedName("assetsList")
    var assetsUrls: ArrayList<String>,

    @SerializedName("priority")
    var priority: Int,

    @SerializedName("folderPath")
    var assetsFolderPath: String,

    @SerializedName("interrupt")
    var interrupt: Boolean
)
