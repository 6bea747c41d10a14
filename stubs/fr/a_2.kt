// Stand-in: RxJava's SingleCreate and its emitter under the names the code uses; hands on to RxJava 2.
package fr

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import tq.q_2
import tq.r_2
import tq.t_2

class a_2<T : Any>(private val source: t_2<T>) : q_2<T>() {
    override fun subscribeActual(observer: SingleObserver<in T>) =
        Single.create<T> { source.a(a_3(it)) }.subscribe(observer)

    class a_3<T : Any>(private val emitter: SingleEmitter<T>) : r_2<T> {
        val isDisposed: Boolean get() = emitter.isDisposed

        override fun a(value: T) = emitter.onSuccess(value)
    }
}
