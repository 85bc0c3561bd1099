/*
 * Because the channel is unlimited, sending a volume value never waits for the loop.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

/** A playback's player: volume settings wait in [delayer] until the volume loop applies them. */
class Player {
    val delayer = Channel<Number>(Channel.UNLIMITED)
}
