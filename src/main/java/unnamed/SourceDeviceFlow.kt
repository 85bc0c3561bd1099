package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The input device of stream [index] in each of [setting]'s lists; null when the list has none for it. */
class SourceDeviceFlow(setting: Flow<List<AudioDeviceRef?>>, index: Int) :
    Flow<AudioDeviceRef?> by setting.map({ it.getOrNull(index) })
