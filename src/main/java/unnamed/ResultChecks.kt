/*
 * Rethrows a FailureResult's exception; any other value, null included, passes through.
 */
package unnamed

object ResultChecks {
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is FailureResult) throw result.exception
    }
}
