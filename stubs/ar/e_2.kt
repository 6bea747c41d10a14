// Stand-in: RxJava's LambdaObserver (an Observer that is its own Disposable) under the name the
// code uses, made from its onNext consumer; hands on to RxJava.
package ar

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver

class e_2<T> private constructor(private val observer: LambdaObserver<T>) :
    Observer<T> by observer, Disposable by observer {

    constructor(onNext: Consumer<in T>) :
        this(LambdaObserver<T>(onNext, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
}
