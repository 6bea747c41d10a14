// Stand-in: Gson's TypeToken under the name the code uses: an anonymous subclass gives the type of
// its type argument. Gson 2.10 takes direct subclasses only, so this reads the argument itself.
package fn

import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class a_2<T> {
    val type: Type = TypeToken.get((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]).type
}
