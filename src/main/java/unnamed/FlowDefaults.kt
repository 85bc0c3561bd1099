package unnamed

import kotlinx.coroutines.channels.Channel

/** Defaults of the flows built here. */
object FlowDefaults {
    /** The default buffer capacity of a flow. */
    const val capacity: Int = Channel.BUFFERED
}
