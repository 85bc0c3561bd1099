package unnamed

import java.io.IOException
import java.nio.channels.ClosedChannelException
import kotlinx.coroutines.channels.ProducerScope

/**
 * Forwards events read from [owner] to the scope until the channel is closed or reading fails.
 */
class ProcessEventLoop(
	private val owner: EventReader
) {
	suspend operator fun invoke(scope: ProducerScope<Any?>) {
		try {
			// Ends only by exception: a closed channel or I/O error returns normally, anything
			// else propagates.
			while (true) {
				val event = owner.readNext()
				scope.send(event)
			}
		} catch (e: ClosedChannelException) {
			// channel closed: stop forwarding
		} catch (e: IOException) {
			// reading failed: stop forwarding
		}
	}
}
