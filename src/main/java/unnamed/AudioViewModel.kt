/*
 * Holds the desktop's audio state flow and a mutable list of stream configs, initially empty.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The audio state of the desktop ([state] gives a [DeviceState]) and the streams routed from it. */
class AudioViewModel(val state: Flow<Any?>) {
    val streams = MutableStateFlow<List<StreamConfig>>(emptyList())
}
