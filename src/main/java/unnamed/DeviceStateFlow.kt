package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The device state [source] gives; when [id] is given, the source gives states by device id and this is [id]'s. */
class DeviceStateFlow(source: Flow<Any?>, id: Any? = null) :
    Flow<Any?> by (if (id == null) source else source.map { (it as Map<*, *>)[id] })
