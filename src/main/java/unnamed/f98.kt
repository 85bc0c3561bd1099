package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The state a [ScheduleLambda] writes its pipe's updates into. */
typealias f98 = MutableStateFlow<Any?>
