package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The connection event log as AppComponent2 names it (key ikc). */
interface IdGenerator {
    /** The last connection event (such as a disconnect reason). */
    val lastEvent: MutableStateFlow<Any?>
}
