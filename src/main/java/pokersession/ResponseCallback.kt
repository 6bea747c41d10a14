/*
 * Retrofit callback that logs each poker call's URL under the PokerSession tag.
 */
package pokersession

import android.util.Log

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Logs the poker server's answer to a call, or the call's failure. */
class ResponseCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // string() consumes the body; a null body, which Retrofit gives for non-2xx codes, logs as
        // empty.
        Log.d("PokerSession", "${call.request().url} -> ${response.code()} ${response.body()?.string().orEmpty()}")
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.e("PokerSession", "${call.request().url} failed: ${t.message}")
    }
}
