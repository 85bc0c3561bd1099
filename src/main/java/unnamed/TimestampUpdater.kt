/*
 * Sends a packet to the stored address through the session's transport and returns the send's
 * result. The callback it passes writes the stored timestamp onto whichever buffer it receives.
 */
package unnamed

internal class TimestampUpdater(private val session: SessionHandler, private val request: RemoteAddress, private val timestamp: Long) : suspend (TaskScope) -> Any? {
    override suspend fun invoke(scope: TaskScope): Any? {
        val en = this.session.transport
        val function: (ReadBuffer) -> Unit = { target -> TimestampUpdater.setTimestamp(this.timestamp, target) }
        return en.sendPacketWithDelay(this.request, function)
    }

    companion object {
        fun setTimestamp(timestamp: Long, target: ReadBuffer) {
            target.timestamp = timestamp
        }
    }
}
