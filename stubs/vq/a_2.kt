// Stand-in for RxJava's CompositeDisposable under the name the code uses. The code reaches into
// its state (a: the held disposables, b: disposed; d disposes a set), which RxJava keeps private,
// so this holds that state itself, on RxJava's OpenHashSet.
package vq

import io.reactivex.disposables.Disposable
import io.reactivex.internal.util.OpenHashSet

class a_2 : Disposable {
    @JvmField
    var a: OpenHashSet<Disposable>? = null

    @JvmField
    @Volatile
    var b: Boolean = false

    /** add: held until disposed; disposed at once when this already is. */
    fun c(disposable: Disposable): Boolean {
        if (!b) {
            synchronized(this) {
                if (!b) {
                    (a ?: OpenHashSet<Disposable>().also { a = it }).add(disposable)
                    return true
                }
            }
        }
        disposable.dispose()
        return false
    }

    override fun dispose() {
        if (b) return
        val held = synchronized(this) {
            if (b) return
            b = true
            a.also { a = null }
        }
        d(held)
    }

    override fun isDisposed(): Boolean = b

    companion object {
        @JvmStatic
        fun d(set: OpenHashSet<Disposable>?) {
            // A throwing dispose stops the rest here, unlike RxJava, which disposes all and then
            // rethrows the errors together.
            set?.keys()?.forEach { (it as? Disposable)?.dispose() }
        }
    }
}
