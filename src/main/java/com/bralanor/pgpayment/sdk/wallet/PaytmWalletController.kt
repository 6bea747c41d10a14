package com.bralanor.pgpayment.sdk.wallet

import android.app.Activity
import com.bralanor.pgpayment.sdk.NoSdkPaymentController
import com.bralanor.pgpayment.sdk.PaymentConfig
import java.lang.ref.WeakReference

class PaytmWalletController(activityWeakReference: WeakReference<Activity>, paymentConfig: PaymentConfig) :
    NoSdkPaymentController(activityWeakReference, paymentConfig)
