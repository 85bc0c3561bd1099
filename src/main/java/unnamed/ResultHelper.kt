/*
 * Gives a FailureResult's exception, or null for any other value, null included.
 */
package unnamed

object ResultHelper {
    @JvmStatic
    fun exceptionOrNull(result: Any?): Throwable? = (result as? FailureResult)?.exception
}
