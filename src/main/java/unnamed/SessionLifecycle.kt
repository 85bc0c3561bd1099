/*
 * Each run reports Connected through the controller at once and returns, whatever connection it is
 * given.
 */
package unnamed

/** Reports the session connected once its connection runs. */
class SessionLifecycle(
    private val controller: SessionController,
    private val settings: SettingsStore,
    private val dispatchers: DispatcherProvider,
) : ComponentPlugin {
    override suspend fun run(connection: DeviceConnectionImpl) = controller.report(ConnectionState.Connected)
}
