/*
 * Wraps a successful response body in ApiResponse. The nested factory lets Retrofit return
 * ApiResponse<T> by handing the body to whatever converter Retrofit already has for T.
 */
package restclient

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * What a NetworkApi call answers: the body of the successful response. An unsuccessful response
 * ends the call with Retrofit's HttpException.
 */
class ApiResponse<T>(val body: T) {

    /** Reads a response as ApiResponse<T>, the body through the converter Retrofit has for T; NetworkApi's Retrofit takes it. */
    object ConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
            // Returning null tells Retrofit to try the next factory, so every other return type is
            // left alone.
            if (getRawType(type) != ApiResponse::class.java) return null
            val bodyConverter = retrofit.responseBodyConverter<Any?>(getParameterUpperBound(0, type as ParameterizedType), annotations)
            return Converter<ResponseBody, ApiResponse<Any?>> { ApiResponse(bodyConverter.convert(it)) }
        }
    }
}
