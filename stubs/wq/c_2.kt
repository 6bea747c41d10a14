// Stand-in: RxJava's Consumer under the name the code uses.
package wq

typealias c_2<T> = io.reactivex.functions.Consumer<T>
