// Stand-in: Cashfree's analytics service (Cashfree SDKs are not served here). a(service, events) is
// the call the SDK's action makes with a batch of analytics events; the service keeps each batch.
package com.cashfree.pg.analytics.analytics

class CFAnalyticsService {
    val sent = ArrayList<Any?>()

    companion object {
        @JvmStatic
        fun a(service: CFAnalyticsService, events: List<*>) {
            service.sent.addAll(events)
        }
    }
}
