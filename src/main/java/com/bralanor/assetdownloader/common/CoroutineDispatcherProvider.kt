/*
 * Central source for the IO, Main and Default dispatchers, so callers read them here rather than
 * from Dispatchers. setTestDispatcher points all three at one dispatcher.
 */
package com.bralanor.assetdownloader.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CoroutineDispatcherProvider {

    var IO: CoroutineDispatcher = Dispatchers.IO
        private set

    var Main: CoroutineDispatcher = Dispatchers.Main
        private set

    var Default: CoroutineDispatcher = Dispatchers.Default
        private set

    /**
     * Only for unit tests, initialize with TestDispatcher
     * */
    fun setTestDispatcher(testDispatcher: CoroutineDispatcher) {
        IO = testDispatcher
        Main = testDispatcher
        Default = testDispatcher
    }
}
