package unnamed

import kotlinx.coroutines.channels.SendChannel

/** Where forwarded messages are kept for their recipient. */
typealias Mailbox = SendChannel<Any?>
