// Stand-in: RxJava's Single under the name the code uses; hands on to RxJava 2.
package tq

import io.reactivex.Single
import io.reactivex.SingleObserver

abstract class q_2<T> : Single<T>() {
    companion object {
        /** just */
        @JvmStatic
        fun <T> a(value: T): q_2<T> = object : q_2<T>() {
            override fun subscribeActual(observer: SingleObserver<in T>) = just(value).subscribe(observer)
        }
    }
}
