// Stand-in: Cashfree analytics' action callback (Cashfree SDKs are not served here).
package com.cashfree.pg.analytics.base

interface IAction {
    fun onAction(result: Any?)
}
