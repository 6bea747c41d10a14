// Stand-in: Gson's TypeToken under the name the code uses.
package fn

typealias a_2<T> = com.google.gson.reflect.TypeToken<T>
