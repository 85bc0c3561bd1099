/*
 * Asks the remote session for a receiver, then suspends while it listens.
 */
package unnamed

public class ChannelStarter(
  private val source: RemoteSession,
) {
  public suspend fun start() {
    val receiver = source.createReceiver()
    receiver.listen()
  }

}
