// Stand-in: the name under which the code uses greenrobot EventBus's default bus; hands on to it.
package cv

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class b_2 private constructor(private val bus: EventBus) {
    /** The subscribers registered through this bus, with the event classes they take. */
    val b_5: MutableMap<Any, List<Class<*>>> = HashMap()

    /** register */
    fun j(subscriber: Any) {
        bus.register(subscriber)
        synchronized(this) {
            b_5[subscriber] = subscriber.javaClass.methods
                .filter { it.isAnnotationPresent(Subscribe::class.java) }
                .map { it.parameterTypes[0] }
        }
    }

    /** post */
    fun f(event: Any) = bus.post(event)

    /** unregister */
    fun l(subscriber: Any) {
        bus.unregister(subscriber)
        synchronized(this) { b_5.remove(subscriber) }
    }

    companion object {
        private val default = b_2(EventBus.getDefault())

        /** getDefault */
        @JvmStatic
        fun b(): b_2 = default
    }
}
