// Stand-in: RxJava's PublishSubject under the name RxBusJuspay uses; hands on to RxJava 2.
package publisher

import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import stream.EventStream

class EventPublisher<T : Any> : EventStream<T>() {
    private val subject = PublishSubject.create<T>()

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)

    fun onNext(value: T) = subject.onNext(value)

    fun onComplete() = subject.onComplete()
}
