/*
 * Sends the stored message to the target each time run is called.
 */
package unnamed

class SendMessageJob(private val flow: Target, private val message: MessageData) {

    suspend fun run() {
        flow.send(message)
    }
}
