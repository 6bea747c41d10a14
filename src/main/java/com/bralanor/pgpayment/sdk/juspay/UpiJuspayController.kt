package com.bralanor.pgpayment.sdk.juspay

import android.app.Activity
import com.bralanor.pgpayment.sdk.PaymentConfig
import java.lang.ref.WeakReference

/**
 * UPI payments through Juspay's SDK: a Juspay payment whose process payload names a UPI action.
 */
class UpiJuspayController(activityWeakReference: WeakReference<Activity>, paymentConfig: PaymentConfig) :
    JuspayPaymentController(activityWeakReference, paymentConfig)
