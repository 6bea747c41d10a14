// Stand-in: RxJava's PublishSubject under the name the code uses; hands on to RxJava. The code
// reads its subscriber array (field a), which RxJava keeps private, so this keeps that array
// itself: one entry per live subscription.
package or

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.atomic.AtomicReference

class b_2<T : Any> : Subject<T>() {
    private val subject = PublishSubject.create<T>()

    /**
     * After onError or onComplete this array just empties, while PublishSubject swaps in a
     * terminated marker array.
     */
    @JvmField
    val a = AtomicReference<Array<Disposable>>(emptyArray())

    override fun subscribeActual(observer: Observer<in T>) {
        var subscription: Disposable? = null
        subject.doOnSubscribe { d -> subscription = d; a.updateAndGet { it + d } }
            .doFinally { a.updateAndGet { held -> held.filter { it !== subscription }.toTypedArray() } }
            .subscribe(observer)
    }

    override fun onSubscribe(d: Disposable) = subject.onSubscribe(d)
    override fun onNext(t: T) = subject.onNext(t)
    override fun onError(e: Throwable) = subject.onError(e)
    override fun onComplete() = subject.onComplete()
    override fun hasObservers() = subject.hasObservers()
    override fun hasThrowable() = subject.hasThrowable()
    override fun hasComplete() = subject.hasComplete()
    override fun getThrowable(): Throwable? = subject.throwable
}
