// Stand-in: Fresco's AbstractDataSource and BaseDataSubscriber (Fresco is not served here) under the
// renamed names the code uses. A source takes results, a failure and progress while it is open and
// unfinished; a last result or a failure finishes it; close() releases the result it holds.
package async

abstract class ResultSource<T> {
    @JvmField var extras: Map<String, Any?>? = null
    @JvmField var closed = false
    private var finished = false
    private var result: T? = null
    private var progressValue = 0f

    @Synchronized
    fun isFinished(): Boolean = finished

    @Synchronized
    open fun getResult(): T? = result

    open fun close(): Boolean {
        val held = synchronized(this) {
            if (closed) return false
            closed = true
            result.also { result = null }
        }
        if (held != null) releaseResult(held)
        return true
    }

    @Suppress("UNCHECKED_CAST")
    fun setResult(extras: Map<String, Any?>?, newResult: Any?, isLast: Boolean): Boolean {
        val value = newResult as T?
        var accepted = false
        var unused = value
        synchronized(this) {
            if (!closed && !finished) {
                accepted = true
                if (isLast) {
                    finished = true
                    progressValue = 1f
                }
                if (extras != null) this.extras = extras
                unused = result.takeIf { it !== value }
                result = value
            }
        }
        if (unused != null) releaseResult(unused)
        return accepted
    }

    /**
     * The throwable is dropped and no subscriber is told of the failure, unlike Fresco's data
     * source, which keeps it as the failure cause and notifies its subscribers.
     */
    @Synchronized
    fun setFailure(throwable: Throwable, extras: Map<String, Any?>?): Boolean {
        if (closed || finished) return false
        finished = true
        if (extras != null) this.extras = extras
        return true
    }

    @Synchronized
    fun setProgress(progress: Float): Boolean {
        if (closed || finished || progress < progressValue) return false
        progressValue = progress
        return true
    }

    open fun releaseResult(result: T?) {}
}

abstract class BaseResultSubscriber<T> {
    abstract fun onCompletion(dataSource: ResultSource<T>)
}
