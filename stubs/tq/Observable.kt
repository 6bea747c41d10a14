// Stand-in: RxJava's Observable as the payment API's calls give it (the code subscribes with
// a(observer); its own name for the class is not in the tree); hands on to RxJava 2.
package tq

class Observable<T>(private val source: io.reactivex.Observable<T>) {
    /** subscribe */
    fun a(observer: o_2<in T>) = source.subscribe(observer)
}
