/*
 * Starts RPPaymentActivity under Robolectric with different string extras and reads the result it
 * returns. The `result` helper expects the screen to finish as soon as it is set up, with
 * RESULT_OK and a JSON string under KEY_RP_PAYMENT_RESULT, whether the payment succeeded or not.
 * The JSON's `success` flag and `message` then tell the outcome. Missing extras, gateway data that
 * cannot be parsed, and a gateway that answers "cancelled" each give a distinct message.
 */
package com.bralanor.pgpayment.sdk.razorpay

import android.app.Activity
import android.content.Intent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RPPaymentActivityTest {

    /**
     * Each pair becomes a string extra, e.g. "KEY_MERCHANT_KEY" to "rzp_key"; the screen is
     * destroyed before the parsed result is returned.
     */
    private fun result(vararg extras: Pair<String, String>): JSONObject {
        val intent = Intent(RuntimeEnvironment.getApplication(), RPPaymentActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val screen = Robolectric.buildActivity(RPPaymentActivity::class.java, intent).setup()
        // The screen must finish during setup itself, with no user interaction.
        assertTrue(screen.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        val result = shadowOf(screen.get()).resultIntent.getStringExtra("KEY_RP_PAYMENT_RESULT")!!
        screen.destroy()
        return JSONObject(result)
    }

    @Test
    fun withoutItsExtrasTheScreenReturnsAFailure() {
        val result = result()
        assertFalse(result.getBoolean("success"))
        assertEquals("Merchant Key or Checkout Data not Passed", result.getString("message"))
    }

    @Test
    fun withItsExtrasTheScreenReturnsTheGatewaysAnswer() {
        // With a key and valid checkout data, the answer under test is a cancellation: error code
        // "0" and "Payment cancelled", with the order id taken from the checkout data.
        val result = result("KEY_MERCHANT_KEY" to "rzp_key", "KEY_CHECKOUT_DATA" to "{\"order_id\":\"order_5\",\"amount\":100}")
        assertFalse(result.getBoolean("success"))
        assertEquals("order_5", result.getString("orderId"))
        assertEquals("0", result.getString("errorCode"))
        assertEquals("Payment cancelled", result.getString("message"))
        // The gateway's raw answer is kept as a JSON string under `data`, whose error description
        // repeats the message.
        assertEquals("Payment cancelled", JSONObject(result.getString("data")).getJSONObject("error").getString("description"))
    }

    @Test
    fun unreadableCheckoutDataReturnsAFailure() {
        val result = result("KEY_MERCHANT_KEY" to "rzp_key", "KEY_CHECKOUT_DATA" to "not json")
        assertFalse(result.getBoolean("success"))
        // Only the prefix is checked, since the parser's own error text follows it.
        assertTrue(result.getString("message").startsWith("Json Exception on parsing checkout data"))
    }
}
