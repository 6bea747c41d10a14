// Stand-in: Fresco's request listener (Fresco is not served here) under the renamed name the code
// uses: hears a request start and end in success, failure or cancellation.
package listeners

import producers.ImageRequestContext

/**
 * Carries no producer events, while Fresco's request listeners also hear each producer's start,
 * events and finish.
 */
interface RequestEventListener {
    fun onRequestStart(context: ImageRequestContext)
    fun onRequestSuccess(context: ImageRequestContext)
    fun onRequestFailure(context: ImageRequestContext, throwable: Throwable)
    fun onRequestCancellation(context: ImageRequestContext)
}
