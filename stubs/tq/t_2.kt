// Stand-in: RxJava's SingleOnSubscribe under the name the code uses.
package tq

fun interface t_2<T> {
    /** subscribe: starts the work for one subscriber, which ends it through the emitter. */
    fun a(emitter: r_2<T>)
}
