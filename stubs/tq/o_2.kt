// Stand-in: RxJava's Observer under the name the code uses.
package tq

typealias o_2<T> = io.reactivex.Observer<T>
