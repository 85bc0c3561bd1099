/*
 * Creates a new MutableStateFlow on each call, seeded with the given value.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** Makes the holders resolved entries keep their latest value in. */
object StateRefs {
    fun create(value: Any?): MutableStateFlow<Any?> = MutableStateFlow(value)
}
