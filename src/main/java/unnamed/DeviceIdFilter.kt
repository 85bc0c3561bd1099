/*
 * A predicate that passes any non-null state; the id plays no part in the test.
 */
package unnamed

import kotlin.coroutines.Continuation

/** Passes the values that are device [id]'s state; the device-state flow gives null while the device has none. */
@Suppress("UNUSED_PARAMETER")
class DeviceIdFilter(private val id: Any?, completion: Continuation<Any?>?) : suspend (Any?) -> Boolean {
    override suspend fun invoke(state: Any?): Boolean = state != null
}
