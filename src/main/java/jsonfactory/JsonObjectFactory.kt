/*
 * Starts a JsonBuilder that already holds one string field, ready for more chained puts.
 */
package jsonfactory

import jsonbuilder.JsonBuilder

object JsonObjectFactory {
    /** A JSON object message that starts with the given field. */
    fun create(key: String, value: String): JsonBuilder = JsonBuilder().put(key, value)
}
