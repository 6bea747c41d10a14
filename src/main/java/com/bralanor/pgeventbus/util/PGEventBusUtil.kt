/*
 * Serializes any object to JSON text with one shared Gson instance.
 */
package com.bralanor.pgeventbus.util

import com.google.gson.Gson

object PGEventBusUtil {
    private val gson = Gson()

    @JvmStatic
    fun convertToJson(data: Any): String = gson.toJson(data)
}
