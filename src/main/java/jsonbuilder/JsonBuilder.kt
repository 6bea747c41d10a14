/*
 * Chains puts onto one org.json object and renders it with toString; putInt takes the value before
 * the key, the reverse of put.
 */
package jsonbuilder

import org.json.JSONObject

/**
 * Builds a JSON object message of the poker SDK, one field at a time.
 */
class JsonBuilder {
    private val json = JSONObject()

    fun put(key: String, value: String): JsonBuilder = apply { json.put(key, value) }

    fun putInt(value: Int, key: String): JsonBuilder = apply { json.put(key, value) }

    override fun toString(): String = json.toString()
}
