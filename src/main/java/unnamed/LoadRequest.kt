package unnamed

import kotlinx.coroutines.channels.SendChannel

/** A load request; replies go to [outgoing] when there is one. */
class LoadRequest(val outgoing: SendChannel<Any?>?)
