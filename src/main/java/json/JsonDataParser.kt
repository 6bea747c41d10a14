/*
 * Wraps one reused Gson instance: objects and EventInfo become JSON strings, and a string becomes
 * an instance of a runtime class.
 */
package json

import com.bralanor.pgeventbus.event.EventInfo
import com.google.gson.Gson

/**
 * The modules' JSON helper over Gson.
 */
class JsonDataParser {
    private val gson = Gson()

    fun toJson(data: Any): String = gson.toJson(data)

    fun fromJson(type: Class<*>, json: String?): Any? = gson.fromJson(json, type)

    fun parseEvent(eventInfo: EventInfo): String = gson.toJson(eventInfo)
}
