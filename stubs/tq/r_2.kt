// Stand-in: RxJava's SingleEmitter under the name the code uses (fr.a_2.a_3 hands on to RxJava's).
package tq

interface r_2<T> {
    /** onSuccess */
    fun a(value: T)
}
