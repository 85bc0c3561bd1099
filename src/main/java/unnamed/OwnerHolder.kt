/*
 * Exposes the same flow a second time, unchanged, under the name updates.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class OwnerHolder(val flow: Flow<Any?>) {
    /** The same as [flow]. */
    val updates: Flow<Any?> get() = flow
}
