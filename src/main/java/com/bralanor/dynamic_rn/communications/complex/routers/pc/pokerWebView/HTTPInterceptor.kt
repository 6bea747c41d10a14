/*
 * An OkHttp interceptor that passes each request on unchanged and logs its method, URL and status
 * once the response arrives.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

import com.bralanor.coregame.common.utility.log.Logger

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each balance request and the status of its answer.
 */
class HTTPInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // If the call fails, proceed throws and nothing is logged.
        val response = chain.proceed(request)
        Logger.d("HTTPInterceptor", "${request.method} ${request.url} -> ${response.code}")
        return response
    }
}
