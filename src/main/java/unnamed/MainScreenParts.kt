/*
 * Builds the main screen's inputs as flows of loadables and unwraps them inside a Raise scope. A
 * settings change becomes ServerEntry items through ServerLookup, ServerStateFlow wraps one entry
 * as a loadable, and SettingsStateFlow flattens each server's settings flow into loaded values.
 * LoadableScope.bind then either returns a value or raises whatever stands in its place.
 * AccountStatus turns an Account into what the account check shows, and the Destination helpers
 * name the screens to open with their args.
 */
package unnamed

import arrow.core.Either
import arrow.core.Option
import arrow.core.Some
import arrow.core.getOrElse
import arrow.core.raise.Raise
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/** A value that loads: [content] is Right(Some or None) once loaded, Left(Loading) while loading, Left(error) when it failed. */
interface Loadable<out T> {
    val content: Either<Any?, Option<T>>
}

object Loadables {
    /**
     * The content is kept as given. Each call makes a new anonymous object with identity equality,
     * so two loadables with equal content are not equal.
     */
    fun <T> of(content: Either<Any?, Option<T>>): Loadable<T> = object : Loadable<T> {
        override val content = content
    }
}

/** Binds loadables inside [raise]: a loaded value, or raises what stands in its place (Loading while it loads). */
class LoadableScope(private val raise: Raise<Any?>) {
    /**
     * A Left is raised with its own value. A Right holding None raises Loading, so an empty loaded
     * value reads as still loading. For example, Right(Some(3)) returns 3, Right(None) raises
     * Loading, and Left(e) raises e.
     */
    fun <T> bind(loadable: Loadable<T>): T = when (val content = loadable.content) {
        is Either.Left -> raise.raise(content.value)
        is Either.Right -> content.value.getOrElse { raise.raise(Loading) }
    }
}

typealias UsageTracker = Logger
typealias LocalStorage = AppPaths
typealias DeviceNameRepository = SettingsDatabase

/** Which name the main screen shows first: this device's stored name or the selected server's. */
enum class NameSource { Device, Server }

@JvmInline
value class DeviceName(val value: String)

@JvmInline
value class Port(val value: Int)

/** What the main screen streams with: the saved server whose key is [target] (the selected one). */
class StreamDefaults(val target: MatchKey)

object Defaults {
    /**
     * MatchKey is a data class, so MatchKey(true) equals the key of any ServerEntry whose server
     * has selected set to true.
     */
    val streamConfig = StreamDefaults(MatchKey(true))
}

/** A server the user saved; [selected] marks the one the main screen connects to. */
@kotlinx.serialization.Serializable
data class SavedServer(val name: String, val address: String, val selected: Boolean = false) {
    fun name() = name

    fun address() = address
}

data class ServerEntry(val server: SavedServer) : ListEntry {
    /**
     * The key depends only on the selected flag, so every unselected server shares
     * MatchKey(false).
     */
    override fun matchKey() = MatchKey(server.selected)
}

/** The saved servers of each change of the settings in [store]. */
class ServerLookup(completion: Any?, store: ServerStore) : suspend (Any?) -> List<ListEntry> {
    /**
     * A change that is not a JsonSettings fails the cast. Every saved server becomes one entry in
     * list order, whether or not it is selected.
     */
    override suspend fun invoke(change: Any?): List<ListEntry> = (change as JsonSettings).servers.map(::ServerEntry)
}

/** The selected server as a loadable: None while no server is selected. */
class ServerStateFlow(source: Flow<ListEntry?>) :
    Flow<Loadable<ServerEntry>> by source.map({ Loadables.of(Either.Right(Option.fromNullable(it as ServerEntry?))) })

/** For each selected server, the settings as they change. */
class SettingsLookup(completion: Any?, private val settings: SettingsRepository, config: StreamDefaults) :
    suspend (ListEntry?) -> Flow<JsonSettings> {
    override suspend fun invoke(server: ListEntry?): Flow<JsonSettings> = settings.query { it }
}

/**
 * flatMapLatest drops the previous settings flow as soon as a new one arrives, so only the newest
 * flow's values get through. Each value is wrapped as Right(Some), never as Loading or an error.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SettingsStateFlow(source: Flow<Flow<JsonSettings>>) :
    Flow<Loadable<JsonSettings>> by source.flatMapLatest({ it }).map({ Loadables.of(Either.Right(Some(it))) })

class DeviceNameLookup(completion: Any?) : (JsonSettings) -> String? {
    override fun invoke(settings: JsonSettings) = settings.deviceName
}

/** This device's stored name; null while there is none. */
class DeviceNameFlow(names: Flow<String?>, store: DeviceNameRepository) : Flow<DeviceName?> by names.map({ it?.let(::DeviceName) })

/** The accounts once there is one. */
class AccountFlow(accounts: Flow<Account?>) : Flow<Account> by accounts.filterNotNull()

/** Which reading of the account a check shows: [Account] (sign-in and licence) or [Licence] alone. */
enum class StatusMode { Account, Licence }

/** What an account check shows. The primary reading is the sign-in, then the licence; the secondary one the licence alone. */
enum class AccountStatus {
    SignedOut, Unpaid, Paid;

    companion object {
        /**
         * Signing out takes precedence over the licence: a signed-out paid account gives
         * SignedOut. A signed-in unpaid account gives Unpaid.
         */
        fun resolvePrimary(account: Account) = if (account.signedIn) resolveSecondary(account) else SignedOut

        /**
         * Sign-in is not checked here, so a signed-out paid account gives Paid.
         */
        fun resolveSecondary(account: Account) = if (account.paid) Paid else Unpaid
    }
}

/** Where the screens are opened from. */
class AppConfig(val origin: String = "main")

data class OriginRef(val origin: String)

data class NavArgs(val value: Any?) {
    companion object {
        fun of(value: Any?) = NavArgs(value)
    }
}

/** A screen of the app graph to open: its [name], the [args] its factory takes and the [navArgs] it was opened with. */
data class Destination(val name: String, val args: Any? = null, val navArgs: NavArgs? = null)

fun SettingsScreen(args: NavArgs) = Destination("Settings", null, args)

/** The known devices. */
fun ArtistList(args: NavArgs) = Destination("Devices", DevicesScreenArgs(), args)

/** The recent log. */
fun TagList(args: NavArgs) = Destination("Logs", null, args)

/** The open windows. */
fun PlaylistList(args: NavArgs) = Destination("Window", null, args)
