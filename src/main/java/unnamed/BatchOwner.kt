/*
 * Exposes the registry through which a batch's frames are sent.
 */
package unnamed

/** What batches of frames are sent through: its [sender] sends a frame, trying again when it cannot yet. */
interface BatchOwner {
    val sender: ConnectionRegistry
}
