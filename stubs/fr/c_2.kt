// Stand-in: RxJava's SingleMap under the name the code uses; hands on to RxJava 2.
package fr

import io.reactivex.SingleObserver
import io.reactivex.functions.Function
import tq.q_2

class c_2<T, R>(private val source: q_2<T>, private val mapper: Function<T, R>) : q_2<R>() {
    override fun subscribeActual(observer: SingleObserver<in R>) = source.map(mapper).subscribe(observer)
}
