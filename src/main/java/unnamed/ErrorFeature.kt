/*
 * Its single suspend method takes the failure as Any, so each implementation must check which
 * failure type it received.
 */
package unnamed

import io.ktor.util.AttributeKey

/** Answers a call whose handling failed, given a [CallFailure] in debug mode or a [NoFailure] otherwise. */
interface ErrorFeature {
    suspend fun handle(failure: Any)

    companion object {
        /** Where a call's attributes hold the feature when its response is not one itself. */
        val key = AttributeKey<ErrorFeature>("ErrorFeature")
    }
}
