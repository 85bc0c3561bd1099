package unnamed

import kotlinx.coroutines.channels.SendChannel

/** Where messages for a recipient are sent. */
typealias Target = SendChannel<Any?>
