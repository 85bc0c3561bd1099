/*
 * Main screen state and events, plus navigation and connection control. AppNavigator keeps a back
 * stack of destinations that never empties. StateUpdater checks the account once the settings have
 * loaded. MainSession turns requests and peer states into connects and disconnects through the
 * retrier and the registry, and logs failed connects instead of throwing.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The main screen's state: the names in the order of the name-source setting, the settings, the account check and the dialog flag. */
class MainState(
    val streamConfig: StreamDefaults,
    val notice: String?,
    val primaryName: String?,
    val secondaryName: String?,
    val settings: JsonSettings?,
    val accountStatus: AccountStatus?,
    val enabled: Boolean,
    val muted: Boolean,
    val onEvent: (MainEvent) -> Unit,
)

/** A request that carries a connect: [headers] names it in the log. */
interface SessionInfo

interface DefaultSessionInfo : SessionInfo {
    /**
     * Defaults to toString, so ConnectionRequested gives "ConnectionRequested" and DialogClosed
     * gives its field list.
     */
    val headers: String get() = toString()
    val metadata: Any? get() = null
}

/**
 * Sealed, so a when over MainEvent can be exhaustive without an else branch.
 */
sealed interface MainEvent

data object ConnectionRequested : MainEvent, DefaultSessionInfo
data object DisconnectRequested : MainEvent
data object ReconnectRequested : MainEvent
data object CheckAccountRequested : MainEvent
data object AccountCheckDismissed : MainEvent
data object SignOutRequested : MainEvent
data object DialogOpened : MainEvent
data class DialogClosed(val someDisplayName: DialogResult) : MainEvent, DefaultSessionInfo
data object PricingClicked : MainEvent
data object SettingsClicked : MainEvent
data object ArtistListClicked : MainEvent
data object TagListClicked : MainEvent
data object PlaylistListClicked : MainEvent
data object BackClicked : MainEvent

sealed interface DialogResult
data object Dismissed : DialogResult
/**
 * A plain class, so each Accepted() is unequal to every other one, unlike the data object
 * Dismissed.
 */
class Accepted : DialogResult

/** The selected server's [host] and the [port] from the settings; [deviceId] is its connection's key. */
data class RequestBody(val host: String, val port: Int) {
    /**
     * Recomputed from host and port on each read.
     */
    val deviceId get() = ConnectionKey(host, port)
    /**
     * Always Disconnected; it does not look at any connection.
     */
    val status get() = ConnectionState.Disconnected
}

data class DeviceRef(val id: ConnectionKey)

/** The state a peer's connection is to be left in. */
data class PeerState(val device: DeviceRef, val result: ConnectionState)

/** The screens shown one over another: [navigate] opens one on top, [pop] goes back to the one under it. */
class AppNavigator(first: Destination) {
    val stack = MutableStateFlow(listOf(first))

    /**
     * update retries on contention, so concurrent pushes are not lost.
     */
    fun navigate(destination: Destination) = stack.update { it + destination }

    /**
     * Keeps the bottom destination, so stack.last() always has an element.
     */
    fun pop() = stack.update { if (it.size > 1) it.dropLast(1) else it }
}

/** The account check: once the settings have loaded, shows the account's status; signed out, it starts the sign-in. */
class StateUpdater(
    private val settings: State<Loadable<JsonSettings>>,
    private val screen: MainScreen,
    private val status: MutableState<AccountStatus?>,
) {
    suspend fun run() {
        // Fetches the account status only when loaded settings content is present.
        if (settings.value.content.getOrNull()?.getOrNull() != null) status.value = screen.fetchResult(StatusMode.Account)
        // Checks status even when no fetch happened in this run; when signIn is null, nothing
        // starts.
        if (status.value == AccountStatus.SignedOut) screen.signIn?.signIn()
    }
}

/**
 * The main screen's way to the peer: connects through [retrier], each connection's session in the
 * component [sessions] makes for its target, and ends connections kept in [registry], legacy ones too;
 * a session ends with its reason sent to the peer first.
 */
class MainSession(
    private val retrier: ConnectRetrier,
    private val registry: ConnectionRegistry,
    private val sessions: (ConnectTarget) -> AudioConnectComponent,
) {
    suspend fun assemble(request: RequestBody, headers: String, metadata: Any?): ConnectResult? {
        Logger.log("Connecting to ${request.host}:${request.port} ($headers)")
        // Returns null when the connect fails, because connect logs the error and returns null.
        return connect(ConnectTarget(request.host, request.port))
    }

    /** Leaves the peer's connection in [state]: a disconnected one is ended; with [reconnect] it connects again. */
    suspend fun select(state: PeerState, reconnect: Boolean) {
        val key = state.device.id
        // Ending comes before connecting so the fresh connection is not the one ended:
        // Disconnected with reconnect ends the old connection, then connects.
        if (state.result == ConnectionState.Disconnected) end(key)
        // A state other than Disconnected does not end the current connection before connecting.
        if (reconnect) connect(ConnectTarget(key.address, key.port))
    }

    /** Connects to [target]; a [reconnect] ends its connection first. */
    suspend fun start(target: ConnectTarget, reconnect: Boolean) {
        if (reconnect) end(ConnectionKey(target.address, target.port))
        connect(target)
    }

    /** A connect that fails is logged; the screen goes on. */
    private suspend fun connect(target: ConnectTarget): ConnectResult? = try {
        // sessions(target) runs inside the try, so its failure is also logged and yields null.
        retrier.connect(SettingsRequest(target, sessions(target)))
    } catch (e: CancellationException) {
        // Rethrown so a cancelled caller stays cancelled instead of getting null.
        throw e
    } catch (e: Exception) {
        Logger.warn("Connecting to ${target.describe()} failed", e)
        null
    }

    private suspend fun end(key: ConnectionKey) {
        // Matches managed connections by key, and legacy ones by a target rebuilt from the key's
        // address and port; either list may be empty.
        registry.end(registry.connections.value.filter { it.key() == key }, registry.legacy.value.filter { it.target == ConnectTarget(key.address, key.port) })
    }
}

/** The request an executor runs. */
typealias PendingRequest = RequestBody

/** Takes the failure of a request. */
fun interface FailureListener {
    /**
     * A single abstract method, so a lambda can be passed as a FailureListener.
     */
    fun onFailure(e: Exception)
}
