// Stand-in: RxJava's Disposable under the name the code uses.
package vq

typealias b_2 = io.reactivex.disposables.Disposable
