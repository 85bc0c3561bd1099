package unnamed

import kotlinx.coroutines.flow.Flow

/** The window state holder as AppComponent2 names it (key kq6); it also reads the connection settings. */
class ConnectionPreferences(viewModel: ViewModelStub, private val settings: SettingsReader) : WindowStateHolder(viewModel, settings) {
    /** How long a connection may stay silent before it is closed. */
    val keepAliveTimeoutMillis: Flow<Long>
        get() = settings.settings.query { it.settings.keepAliveTimeoutMillis }
}
