// Stand-in: Fresco's Preconditions (Fresco is not served here) under the renamed name the code uses.
package checks

object Conditions {
    @JvmStatic
    fun checkState(expression: Boolean) {
        if (!expression) throw IllegalStateException()
    }
}
