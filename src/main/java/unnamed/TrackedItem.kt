/*
 * Exposes two separate value flows for one item: a primary one and a secondary one.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** An item followed by two flows: its primary values and its secondary values. */
interface TrackedItem {
    fun primaryFlow(): Flow<Any?>

    fun secondaryFlow(): Flow<Any?>
}
