// Stand-in: Gson under the name the code uses; hands on to Gson.
package zm

import com.google.gson.Gson
import java.lang.reflect.Type

class i_2 {
    private val gson = Gson()

    /** fromJson, class first. */
    fun <T> d(classOfT: Class<T>, json: String?): T = gson.fromJson(json, classOfT)

    /** fromJson to a type. */
    fun <T> e(json: String?, typeOfT: Type): T = gson.fromJson(json, typeOfT)

    /** toJson */
    fun j(src: Any?): String = gson.toJson(src)

    /** fromJson of a tree to a type. */
    fun <T> f(json: o_2, typeOfT: Type): T = gson.fromJson(json.element, typeOfT)

    /** toJson of a tree. */
    fun l(json: o_2): String = gson.toJson(json.element)
}
