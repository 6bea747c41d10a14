// Stand-in: RxJava's Observable under the name RxBusJuspay gives its streams; hands on to RxJava 2.
package stream

import io.reactivex.Observable

abstract class EventStream<T> : Observable<T>()
