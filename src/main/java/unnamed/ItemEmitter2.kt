/*
 * Hands the held flow source to the device connection each time emit runs.
 */
package unnamed

class ItemEmitter2(
    private val flow: FlowSource,
    private val device: DeviceConnectionImpl
) {
    suspend fun emit() {
        flow.emitTo(device)
    }
}
