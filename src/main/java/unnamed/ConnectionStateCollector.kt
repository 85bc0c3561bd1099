/*
 * When a request body is present, selects a peer state built from its device id and status on the
 * screen's session.
 */
package unnamed

internal class ConnectionStateCollector(
    private val baseUrl: RequestBody?,
    private val result: MainScreen,
) {

    suspend operator fun invoke() {

        // A null body skips the selection entirely.
        baseUrl?.let {

            result.session
                .select(
                    state = PeerState(
                        device = DeviceRef(
                            id = it.deviceId
                        ),
                        result = it.status,
                    ),
                    false
                )
        }
    }
}
