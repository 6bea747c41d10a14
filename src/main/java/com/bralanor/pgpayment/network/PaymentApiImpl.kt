/*
 * Wraps two Retrofit POST calls behind PaymentNetworkInterface. Each call is built with its
 * per-call headers, then passes through an interceptor that adds apiConfig's headers. observe
 * turns the call into an Observable that runs it only when subscribed. Non-2xx answers and empty
 * bodies reach subscribers as errors.
 */
package com.bralanor.pgpayment.network

import android.app.Activity
import com.bralanor.pgpayment.model.BaseProcessPaymentRequest
import com.bralanor.pgpayment.model.cashfree.CFInitpayResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The payment API over Retrofit at apiConfig's base URL, with its headers on every request. Calls
 * run on an IO thread and answer on the main thread.
 */
class PaymentApiImpl(activity: Activity, apiConfig: ApiConfig) : PaymentNetworkInterface {

    /**
     * Retrofit leaves out a header or query whose argument is null.
     */
    private interface PaymentApi {
        @POST(PaymentApiConstants.INIT_PAYMENT_URL)
        fun initPayment(
            @Header("X-FT-Initiation-Point") initiationPoint: String?,
            @Header("X-FT-Initiation-UUID") journeyId: String?,
            @Header("User-Agent") userAgent: String?,
            @Body paymentData: RequestBody
        ): Call<CFInitpayResponse>

        @POST(PaymentApiConstants.PROCESS_PAYMENT_URL)
        fun processPayment(
            @Header("X-FT-Initiation-Point") initiationPoint: String?,
            @Header("X-FT-Initiation-UUID") journeyId: String?,
            @Query("addCashSource") addCashSource: String?,
            @Body processPaymentRequest: RequestBody
        ): Call<JsonElement>
    }

    /**
     * Built once per instance; Gson converts the response bodies.
     */
    private val api: PaymentApi = Retrofit.Builder()
        .baseUrl(apiConfig.baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // header() replaces any header of the same name, so a "User-Agent" in headerMap
            // overrides the userAgent argument of initPayCF.
            apiConfig.headerMap.forEach { (name, value) -> request.header(name, value) }
            chain.proceed(request.build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(PaymentApi::class.java)

    /**
     * The payment data string goes as the raw body under CONTENT_TYPE and is not re-encoded.
     */
    override fun initPayCF(initiationPoint: String?, journeyId: String?, paymentData: String, userAgent: String?) =
        observe(api.initPayment(initiationPoint, journeyId, userAgent,
            paymentData.toRequestBody(PaymentApiConstants.CONTENT_TYPE.toMediaType())))

    override fun processPaymentCF(
        initiationPoint: String?,
        journeyId: String?,
        addCashSource: String?,
        processPaymentRequest: BaseProcessPaymentRequest
    ): Observable<JsonElement> =
        // Written from the request's own class: a body of the base type would drop its fields.
        observe(api.processPayment(initiationPoint, journeyId, addCashSource,
            Gson().toJson(processPaymentRequest).toRequestBody(PaymentApiConstants.CONTENT_TYPE.toMediaType())))

    /**
     * The call executes at subscription, on an IO thread. A Retrofit Call executes only once, so
     * subscribing to the same Observable twice ends in an error.
     */
    private fun <T : Any> observe(call: Call<T>): io.reactivex.Observable<T> =
        io.reactivex.Observable.fromCallable {
            val response = call.execute()
            // A non-2xx status becomes an HttpException that carries the response.
            if (!response.isSuccessful) throw HttpException(response)
            // A successful answer with no body throws here and reaches subscribers as an error.
            response.body()!!
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
