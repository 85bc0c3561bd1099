package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** A device-choice state that SyncLoop reads or writes. */
typealias MutableSyncEndpoint = MutableStateFlow<DeviceStatus>
