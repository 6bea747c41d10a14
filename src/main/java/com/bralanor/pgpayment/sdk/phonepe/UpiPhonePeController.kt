package com.bralanor.pgpayment.sdk.phonepe

import android.app.Activity
import com.bralanor.pgpayment.sdk.NoSdkPaymentController
import com.bralanor.pgpayment.sdk.PaymentConfig
import java.lang.ref.WeakReference

class UpiPhonePeController(activityWeakReference: WeakReference<Activity>, paymentConfig: PaymentConfig) :
    NoSdkPaymentController(activityWeakReference, paymentConfig)
