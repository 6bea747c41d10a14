// Stand-in: RxJava's OpenHashSet under the name the code uses.
package kr

typealias e_2<T> = io.reactivex.internal.util.OpenHashSet<T>
