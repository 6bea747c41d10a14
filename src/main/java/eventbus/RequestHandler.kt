package eventbus

/**
 * Marks a module's method that takes the converted requests of one event class from PGEventBus.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestHandler
