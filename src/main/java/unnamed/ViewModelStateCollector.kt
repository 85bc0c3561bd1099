package unnamed

/** Collects the connection's state flow with a [StatusCollectorLambda]. */
class ViewModelStateCollector(
    private val conn: DeviceConnectionImpl,
    private val onError: StateSource,
) {
    suspend operator fun invoke() {
        // Suspends for as long as the state flow is collected.
        conn.stateFlow.collect(StatusCollectorLambda(conn, onError))
    }
}
