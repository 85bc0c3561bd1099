package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** Keeps each connection the main screen's connects hand over, in order, for its session to run on. */
class PendingSessions : AudioConnectComponent {
    val connections = MutableStateFlow<List<Connection>>(emptyList())

    override fun startSession(connection: Connection) = connections.update { it + connection }
}
