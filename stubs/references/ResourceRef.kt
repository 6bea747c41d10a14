// Stand-in: Fresco's CloseableReference (Fresco is not served here) under the renamed name the code
// uses: a handle to a shared value, counted; the value is released when its last handle closes.
package references

import java.io.Closeable

class ResourceRef<T> private constructor(private val shared: Shared<T>) : Closeable {
    private class Shared<T>(val value: T, val release: (T) -> Unit) {
        var handles = 1
    }

    private var closed = false

    /**
     * A null value is accepted here, unlike Fresco, whose shared reference rejects null.
     */
    constructor(value: T, release: (T) -> Unit) : this(Shared(value, release))

    @Synchronized
    fun get(): T {
        check(!closed) { "closed reference" }
        return shared.value
    }

    override fun close() {
        synchronized(this) {
            if (closed) return
            closed = true
        }
        if (synchronized(shared) { --shared.handles == 0 }) shared.release(shared.value)
    }

    companion object {
        @JvmStatic
        fun <T> copyOrNull(ref: ResourceRef<T>?): ResourceRef<T>? = ref?.let {
            synchronized(it) {
                if (it.closed) null else ResourceRef(it.shared).also { synchronized(it.shared) { it.shared.handles++ } }
            }
        }

        @JvmStatic
        fun closeQuietly(ref: ResourceRef<*>?) {
            ref?.close()
        }
    }
}
