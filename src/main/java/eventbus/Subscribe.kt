package eventbus

/**
 * Marks a module's method that takes the events of one event class from PGEventBus.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Subscribe
