// Stand-in: Fresco's image pipeline producers (Fresco is not served here) under the renamed names
// the code uses: a producer makes results for a request and hands them to a consumer; the request's
// context carries its extras and whether it was cancelled.
package producers

import listeners.RequestEventListener

fun interface ImageProducer<T> {
    fun produceResults(consumer: BaseImageConsumer<T>, context: ImageRequestContext)
}

fun interface TypedImageProducer<T> : ImageProducer<T>

interface ProducerEventListener : RequestEventListener

open class ImageRequestContext(@JvmField val extras: Map<String, Any?> = emptyMap()) {
    @Volatile
    var isCancelled = false
        private set

    /**
     * Only sets the flag, while Fresco's producer context also tells its registered callbacks that
     * cancellation was requested.
     */
    fun cancel() {
        isCancelled = true
    }
}

abstract class BaseImageConsumer<T> {
    abstract fun onNewResult(status: Int, result: T?)
    abstract fun onFailure(throwable: Throwable)
    abstract fun onCancellation()
    abstract fun onProgressUpdate(progress: Float)

    companion object {
        /** The status bit of a request's last result. */
        const val IS_LAST = 1

        @JvmStatic
        fun isLastResult(status: Int): Boolean = status and IS_LAST == IS_LAST
    }
}
