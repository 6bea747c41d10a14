// Stand-in: RxJava's BehaviorSubject under the name the code uses; hands on to RxJava.
package or

import io.reactivex.Observer
import io.reactivex.subjects.BehaviorSubject

class a_2<T : Any> {
    private val subject = BehaviorSubject.create<T>()

    /** subscribe */
    fun a(observer: Observer<in T>) = subject.subscribe(observer)

    fun onNext(value: T) = subject.onNext(value)
}
