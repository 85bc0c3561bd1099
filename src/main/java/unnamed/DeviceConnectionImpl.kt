package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** A connection with a phone: its state, as the connection reports it. */
class DeviceConnectionImpl {
    val stateFlow = MutableStateFlow<Any?>(null)
}
