/*
 * Name x and detail y format as the single line x: y.
 */
package unnamed

/** Writes a peer's event as one line: its name, then its detail. */
class EventFormatter(private val reports: ReportFormatter) {
    fun format(message: PeerMessage) = "${message.text("name")}: ${message.text("detail")}"
}
