package unnamed

import kotlinx.coroutines.channels.Channel

/** The channel of wake-up signals a Controller sends to its worker. */
class SignalPipe {
    val signals = Channel<Any?>(Channel.CONFLATED)
}
