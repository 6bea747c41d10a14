// Stand-in: Gson's JsonElement and JsonObject under the names the code uses; they hand on to Gson's
// tree, which they wrap.
package zm

import com.google.gson.JsonElement
import com.google.gson.JsonObject

open class o_2(@JvmField val element: JsonElement) {
    /** getAsJsonObject: the same object, so changes show in this element. */
    fun d(): q_2 = q_2(element.asJsonObject)

    override fun toString(): String = element.toString()
}

class q_2(json: JsonObject = JsonObject()) : o_2(json) {
    /** addProperty */
    fun g(property: String, value: String?) = (element as JsonObject).addProperty(property, value)
}
