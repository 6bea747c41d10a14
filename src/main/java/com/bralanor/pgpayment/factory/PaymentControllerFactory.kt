/*
 * Maps a gateway name string to a PaymentController, so callers pick a payment integration by name
 * at run time. Each controller gets the shared PaymentConfig and the Activity wrapped in a new
 * WeakReference, so the controller does not keep the Activity from being collected.
 */
package com.bralanor.pgpayment.factory

import android.app.Activity
import com.bralanor.pgpayment.sdk.PaymentConfig
import com.bralanor.pgpayment.sdk.PaymentController
import com.bralanor.pgpayment.sdk.cashfree.UpiCashfreeController
import com.bralanor.pgpayment.sdk.juspay.JuspayPaymentController
import com.bralanor.pgpayment.sdk.juspay.UpiJuspayController
import com.bralanor.pgpayment.sdk.phonepe.UpiPhonePeController
import com.bralanor.pgpayment.sdk.razorpay.UpiRazorpayController
import com.bralanor.pgpayment.sdk.wallet.PaytmWalletController
import java.lang.ref.WeakReference

interface PaymentControllerFactory {

    companion object {

        fun create(controllerName: String, paymentConfig: PaymentConfig, activity: Activity): PaymentController {
            // Matching is exact and case-sensitive. "Juspay" gives UpiJuspayController and
            // "juspay_agg" gives JuspayPaymentController. "juspay" or any other unlisted string
            // throws, with the name in the message.
            when(controllerName){
                "Razorpay" -> return UpiRazorpayController(WeakReference(activity), paymentConfig)
                "Gocashfree" -> return UpiCashfreeController(WeakReference(activity), paymentConfig)
                "Juspay" -> return UpiJuspayController(WeakReference(activity), paymentConfig)
                "Phonepe" -> return UpiPhonePeController(WeakReference(activity), paymentConfig)
                "PAYTMWALLETAD" -> return PaytmWalletController(WeakReference(activity), paymentConfig)
                "juspay_agg" -> return JuspayPaymentController(WeakReference(activity), paymentConfig)
                else -> throw Exception("Incorrect option provided $controllerName.")
            }

        }

    }

}
