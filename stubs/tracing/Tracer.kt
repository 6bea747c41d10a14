// Stand-in: Fresco's systrace switch (Fresco is not served here); tracing is off here.
package tracing

object Tracer {
    @JvmStatic
    fun isEnabled(): Boolean = false
}
