/*
 * MessageHandlers calls takes before handle; a null from handle posts nothing.
 */
package unnamed

/** Handles the messages whose kind it takes; a message it returns is posted on the bus as the reply. */
interface MessageHandler {
    fun takes(kind: String): Boolean

    suspend fun handle(message: PeerMessage): PeerMessage?
}
