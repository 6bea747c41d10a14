// Stand-in for Firebase Performance (not served here) under the names the code uses:
// e_2.a() is its instance, b(enabled) turns performance collection on or off.
package im

class e_2 private constructor() {
    /**
     * Starts false here, while Firebase Performance has collection on by default.
     */
    var isPerformanceCollectionEnabled: Boolean = false
        private set

    fun b(enabled: Boolean) {
        isPerformanceCollectionEnabled = enabled
    }

    companion object {
        private val instance = e_2()

        @JvmStatic
        fun a(): e_2 = instance
    }
}
