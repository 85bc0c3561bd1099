/*
 * One unlimited channel shared app-wide, made on first use; sending to it never suspends.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

/** The target messages go to when the dispatcher is given none: a channel its reader takes them from. */
object MessageDispatcherDefaults {
    val target: Channel<Any?> = Channel(Channel.UNLIMITED)
}
