/*
 * Builds the main screen, where a compose UI shows the selected server, two device names and an
 * account status, and its buttons feed events back to a single handler. Server selection and
 * stream settings come from database change flows that the screen collects as loadable state.
 * These are reduced to plain values: a name, an address, a port and a name-ordering choice. From
 * these it derives the connect target and the state passed to the UI. Events are handled in the
 * companion, which launches coroutine work in the composition's scope, toggles the shared prompt
 * and account-status states, or navigates.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import arrow.core.nonFatalOrThrow
import arrow.core.raise.DefaultRaise
import arrow.core.raise.RaiseCancellationException
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

/**
 * Presenter and view of the main screen; every dependency is taken through the constructor, and
 * `signIn` may be absent, in which case the pending sign-in text is not shown and sign-out only
 * refreshes the account status.
 */
class MainScreen(
    val repository: ServerRepository,
    val preferences: SettingsRepository,
    val store: DeviceNameRepository,
    val tracker: UsageTracker,
    val storage: LocalStorage,
    purchases: PurchaseManager,
    val session: MainSession,
    val accountSource: AccountRepository,
    val appConfig: AppConfig,
    val navigator: AppNavigator,
    val signIn: AccountSignIn? = null,
) : Screen(), ScreenContent {
    /** Where a connect request goes. */
    val assembler: MainSession get() = session

    /** The selected server, this device's names, the account check and the actions of [present]. */
    @Composable
    override fun Content() {
        // All displayed values and the event sink come from one call to present, so the view reads
        // a single consistent snapshot per composition.
        val state = present()
        val send = state.onEvent
        Column {
            Text(state.primaryName ?: "")
            Text(state.secondaryName ?: "")
            // The port comes from the stream settings, not from the server entry, so a server can
            // be listed with a port that was loaded separately.
            state.settings?.servers?.firstOrNull { it.selected }?.let { Text("${it.name} ${it.address}:${state.settings.port}") }
            // The selected server is the device of its address: its capture and playback open from here.
            state.settings?.servers?.firstOrNull { it.selected }?.let { server -> Row {
                Button({ navigator.navigate(Destination("Capture", CaptureScreenArgs(server.address))) }) { Text("Capture") }
                Button({ navigator.navigate(Destination("Playback", PlaybackScreenArgs(server.address))) }) { Text("Playback") }
            } }
            Row {
                Button({ send(ConnectionRequested) }) { Text("Connect") }
                Button({ send(DisconnectRequested) }) { Text("Disconnect") }
                Button({ send(ReconnectRequested) }) { Text("Reconnect") }
            }
            Row {
                Button({ send(CheckAccountRequested) }) { Text("Account") }
                Button({ send(PricingClicked) }) { Text("Pricing") }
            }
            // The OK button clears the account status, which removes this row again.
            state.accountStatus?.let { Row { Text("Account: $it"); Button({ send(AccountCheckDismissed) }) { Text("OK") } } }
            // Sign out is offered only while a status is known and it is not SignedOut; a null
            // status hides it too.
            if (state.accountStatus.let { it != null && it != AccountStatus.SignedOut }) Button({ send(SignOutRequested) }) { Text("Sign out") }
            signIn?.pending?.value?.let { Text("Waiting for the sign-in's answer at $it") }
            // While `muted` is true the confirmation prompt replaces the button that opens it;
            // either answer sets it back to false.
            if (state.muted) Row {
                Text("Connect now?")
                Button({ send(DialogClosed(Accepted())) }) { Text("Yes") }
                Button({ send(DialogClosed(Dismissed)) }) { Text("No") }
            } else Button({ send(DialogOpened) }) { Text("Connect with confirmation") }
            Row {
                Button({ send(SettingsClicked) }) { Text("Settings") }
                Button({ send(ArtistListClicked) }) { Text("Devices") }
                Button({ send(TagListClicked) }) { Text("Log") }
                Button({ send(PlaylistListClicked) }) { Text("Windows") }
                Button({ send(BackClicked) }) { Text("Back") }
            }
        }
    }

    @Composable
    override fun present(): MainState {
        val scope = rememberCoroutineScope()
        val uriOpener = LocalUriHandler.current

        // Starts collecting with null, so the device name reads as absent until the first lookup
        // result arrives.
        val usd = remember {
            val names = store.queries.observe(DeviceNameLookup(null))
            DeviceNameFlow(names, store)
        }.collectAsState(null)

        // Each database change re-runs the server lookup; mapLatest drops a lookup still running
        // when a newer change arrives, and distinctUntilChanged stops repeated equal results from
        // recomposing.
        val optLanguage = remember {
            val target = Defaults.streamConfig.target
            val serverStore = repository.store
            val changes = serverStore.database.queries.changes
            val lookup = ServerLookup(null, serverStore)
            val selections = changes.mapLatest(lookup).distinctUntilChanged()
            ServerStateFlow(TargetFilterFlow(selections, target).distinctUntilChanged())
        }.collectAsState(Loading)

        // Keyed on the current server state, so the settings flow is rebuilt whenever that state
        // changes, and settings start again from Loading after each rebuild.
        val aqDownloads = remember(optLanguage.value) {
            val streamConfig = Defaults.streamConfig
            val servers = preferences.servers
            val target = streamConfig.target
            val serverStore = servers.store
            val changes = serverStore.database.queries.changes
            val lookup = ServerLookup(null, serverStore)
            val selections = changes.mapLatest(lookup).distinctUntilChanged()
            val filtered = TargetFilterFlow(selections, target).distinctUntilChanged()
            val settingsLookup = SettingsLookup(null, preferences, streamConfig)
            SettingsStateFlow(filtered.mapLatest(settingsLookup))
        }.collectAsState(Loading)

        // Name of the selected server
        val nameOption = when (val option = optLanguage.value.content) {
            is Either.Right -> Either.Right(
                when (val either = option.value) {
                    is None -> either
                    is Some -> Some(DeviceName(either.value.server.name()))
                }
            )
            is Either.Left -> option
        }
        // A None result collapses to null here, so a missing server name is shown as no name
        // rather than an error.
        val serverNameOption = when (val option = Loadables.of(nameOption).content) {
            is Either.Right -> Either.Right(
                when (val either = option.value) {
                    is None -> null
                    is Some -> either.value
                }
            )
            is Either.Left -> option
        }
        // Anything but Either.Right also becomes null.
        val serverName = when (serverNameOption) {
            is Either.Left -> null
            is Either.Right -> serverNameOption.value
        }
        // A var because the secondary-name block below may overwrite it with the stored device
        // name.
        var nameValue = serverName?.value

        // Address of the selected server
        val endpointOption = when (val option = optLanguage.value.content) {
            is Either.Right -> Either.Right(
                when (val either = option.value) {
                    is None -> either
                    is Some -> Some(ServerEndpoint(either.value.server.address()))
                }
            )
            is Either.Left -> option
        }
        // A Left from the loadable, meaning still loading or failed, is kept as it is, while None
        // becomes null.
        val serverEndpointOption = when (val option = Loadables.of(endpointOption).content) {
            is Either.Right -> Either.Right(
                when (val either = option.value) {
                    is None -> null
                    is Some -> either.value
                }
            )
            is Either.Left -> option
        }
        val endpoint = when (serverEndpointOption) {
            is Either.Left -> null
            is Either.Right -> serverEndpointOption.value
        }
        // Null while the server state is loading, has failed or has no selection.
        val address = endpoint?.address

        // Port from the stream settings
        val portOption = when (val option = aqDownloads.value.content) {
            is Either.Right -> Either.Right(
                when (val either = option.value) {
                    is None -> either
                    is Some -> Some(Port(either.value.port))
                }
            )
            is Either.Left -> option
        }
        val settingsPortOption = when (val option = Loadables.of(portOption).content) {
            is Either.Right -> Either.Right(
                when (val either = option.value) {
                    is None -> null
                    is Some -> either.value
                }
            )
            is Either.Left -> option
        }
        // Null for the same reasons, but taken from the settings flow, so port and address can
        // become available at different times.
        val port = when (settingsPortOption) {
            is Either.Left -> null
            is Either.Right -> settingsPortOption.value
        }

        // Both parts must have loaded. If either is Loading or yields None, the connection is null.
        val connection = if (address != null && port != null) {
            // For example, an address with port 8000 loaded gives a RequestBody for that pair;
            // while the settings are still Loading, port is null and no body is built.
            RequestBody(address, port.value)
        } else {
            // A null connection is still passed to the handler, so connect, disconnect and
            // reconnect run without a target.
            null
        }

        // Whether the connect confirmation prompt is showing; remembered so it survives
        // recomposition.
        val isSelfMuted = remember { mutableStateOf(false) }
        // Last account status fetched, or null when none is shown.
        val isVideoSelected = remember { mutableStateOf<AccountStatus?>(null) }
        val streamConfig = Defaults.streamConfig

        // The settings decide whether the stored device name or the server name is shown first
        val raise = DefaultRaise(false)
        // bind raises through `raise` when the settings are not loaded, which ends this block
        // early. The catch clauses below turn that raise back into Loading or Failure.
        val displayedNameState = try {
            val source = LoadableScope(raise).bind(aqDownloads.value).nameSource.ordinal
            val name = when (source) {
                // Ordinal 0 shows the stored device name first.
                0 -> usd.value?.value
                // Ordinal 1 shows the selected server's name first.
                1 -> nameValue
                else -> throw NoWhenBranchMatchedException()
            }
            val deviceName = if (name != null) DeviceName(name) else null
            // The raise scope is completed on every exit path: success, raise or any other
            // throwable.
            raise.complete()
            Success(deviceName)
        } catch (e: RaiseCancellationException) {
            raise.complete()
            // A cancellation raised for another DefaultRaise is not ours to handle, so it propagates
            // to its own scope.
            if (e.raise !== raise) throw e
            // Loading is passed through as Loading, so an unloaded setting shows as loading rather
            // than as a failure.
            val raised = e.raised
            if (raised !== Loading) Failure(raised) else Loading
        } catch (e: Throwable) {
            raise.complete()
            // Fatal throwables are rethrown here by nonFatalOrThrow; any other one is rethrown by
            // the next statement.
            e.nonFatalOrThrow()
            throw e
        }
        val displayedOption = when (val option = displayedNameState.content) {
            is Either.Right -> Either.Right(
                when (val either = option.value) {
                    is None -> null
                    is Some -> either.value
                }
            )
            is Either.Left -> option
        }
        val displayedDeviceName = when (displayedOption) {
            is Either.Left -> null
            is Either.Right -> displayedOption.value
        }
        // Any failure or loading state ends up as a null name, which the view shows as empty text.
        val displayedName = (displayedDeviceName as DeviceName?)?.value

        // A separate raise scope, so a cancellation from the first block cannot be mistaken for
        // one of this block.
        val secondRaise = DefaultRaise(false)
        val secondaryNameState = try {
            val source = LoadableScope(secondRaise).bind(aqDownloads.value).nameSource.ordinal
            // This gives the opposite choice to the primary name. With ordinal 0 the secondary is
            // the server name, since nameValue stays unchanged. With ordinal 1 nameValue is
            // replaced by the stored device name. Any other ordinal throws.
            if (source != 0) {
                if (source != 1) throw NoWhenBranchMatchedException()
                nameValue = usd.value?.value
            }
            val deviceName = if (nameValue != null) DeviceName(nameValue) else null
            secondRaise.complete()
            Success(deviceName)
        } catch (e: RaiseCancellationException) {
            secondRaise.complete()
            if (e.raise !== secondRaise) throw e
            val raised = e.raised
            if (raised !== Loading) Failure(raised) else Loading
        } catch (e: Throwable) {
            secondRaise.complete()
            e.nonFatalOrThrow()
            throw e
        }
        val secondaryOption = when (val option = secondaryNameState.content) {
            is Either.Right -> Either.Right(
                when (val either = option.value) {
                    is None -> null
                    is Some -> either.value
                }
            )
            is Either.Left -> option
        }
        val secondaryDeviceName = when (secondaryOption) {
            is Either.Left -> null
            is Either.Right -> secondaryOption.value
        }
        val secondaryName = (secondaryDeviceName as DeviceName?)?.value

        // The full settings for the view; None and any Left both become null, which hides the
        // server line.
        val settingsOption = when (val option = aqDownloads.value.content) {
            is Either.Right -> Either.Right(
                when (val either = option.value) {
                    is None -> null
                    is Some -> either.value
                }
            )
            is Either.Left -> option
        }
        val settings = when (settingsOption) {
            is Either.Left -> null
            is Either.Right -> settingsOption.value
        }

        val status = isVideoSelected.value
        val muted = isSelfMuted.value

        // Rebuilt when the scope, connection, screen, settings state holder or URI handler
        // changes. The lambda therefore always carries the current connection, and the two
        // remembered states are shared with the handler.
        val onEvent = remember(scope, connection, this, aqDownloads, uriOpener) {
            { event: MainEvent ->
                handleEvent(scope, this, uriOpener, connection, aqDownloads, isVideoSelected, isSelfMuted, event)
            }
        }

        // The remaining positional values are fixed here: a null in the second slot and true in
        // the seventh.
        return MainState(
            streamConfig,
            null,
            displayedName,
            secondaryName,
            settings,
            status,
            true,
            muted,
            onEvent = onEvent,
        )
    }

    companion object {

        /**
         * Handles each event at once on the caller's thread. Work that suspends is launched in
         * `scope`, so it is cancelled when that scope ends, and several launches can run at the
         * same time.
         */
        fun handleEvent(
            scope: CoroutineScope,
            mainScreen: MainScreen,
            uriOpener: UriHandler,
            kannadaRoot: RequestBody?,
            usd: State<Loadable<JsonSettings>>,
            isVideoSelected: MutableState<AccountStatus?>,
            isSelfMuted: MutableState<Boolean>,
            event: MainEvent
        ) {

            when (event) {

                is ConnectionRequested -> { scope.launch { RequestExecutor(kannadaRoot, mainScreen, event).run() } }
                is DisconnectRequested -> { scope.launch { ConnectionStateCollector(kannadaRoot, mainScreen)() } }
                is ReconnectRequested -> { scope.launch { SessionStarter<Unit>(kannadaRoot, mainScreen).run() } }
                // The account check writes its result into `isVideoSelected`, which shows the
                // account row.
                CheckAccountRequested -> { scope.launch { StateUpdater(usd, mainScreen, isVideoSelected).run() } }
                // Clearing the status hides both the account row and the sign-out button.
                AccountCheckDismissed -> { isVideoSelected.value = null }
                // Signs out first, when a sign-in is present, and only then reads the account
                // status again, so the row shows the status after sign-out.
                SignOutRequested -> { scope.launch { mainScreen.signIn?.signOut(); isVideoSelected.value = mainScreen.fetchResult(StatusMode.Account) } }
                DialogOpened -> { isSelfMuted.value = true }
                is DialogClosed -> {
                    // The prompt is hidden before the answer is acted on, whatever the answer is.
                    isSelfMuted.value = false

                    when (event.someDisplayName) {
                        Dismissed -> {}
                        is Accepted -> {
                            // An accepted prompt starts the same request as Connect, but passes
                            // the DialogClosed event instead.
                            scope.launch { RequestExecutor(kannadaRoot, mainScreen, event).run() }
                        }
                    }
                }
                // Opens a fixed pricing page through the platform URI handler.
                PricingClicked -> { uriOpener.openUri("https://vendor.example/pricing") }

                // Each list screen gets the app's configured origin wrapped as its navigation
                // argument.
                SettingsClicked -> mainScreen.navigator.navigate(
                    SettingsScreen(NavArgs.of(OriginRef(mainScreen.appConfig.origin)))
                )

                ArtistListClicked -> mainScreen.navigator.navigate(
                    ArtistList(NavArgs.of(OriginRef(mainScreen.appConfig.origin)))
                )

                TagListClicked -> mainScreen.navigator.navigate(
                    TagList(NavArgs.of(OriginRef(mainScreen.appConfig.origin)))
                )

                PlaylistListClicked -> mainScreen.navigator.navigate(
                    PlaylistList(NavArgs.of(OriginRef(mainScreen.appConfig.origin)))
                )

                // Back removes this screen through the navigator instead of opening a destination.
                BackClicked -> mainScreen.navigator.pop()
            }
        }
    }
}

/**
 * Returns null when firstOrNull yields no account.
 */
suspend fun MainScreen.fetchResult(mode: StatusMode): AccountStatus? {

    // Account status for the given mode, taken from the first account emitted by the account
    // source's flow.
    val accounts = accountSource.accounts()

    // Waits for the first account only; a flow that completes without emitting gives null.
    val account = AccountFlow(accounts).firstOrNull() ?: return null

    // Ordinal 0 resolves the primary status and ordinal 1 the secondary; any other ordinal throws.
    return when (mode.ordinal) {
        0 -> AccountStatus.resolvePrimary(account)
        1 -> AccountStatus.resolveSecondary(account)
        else -> throw NoWhenBranchMatchedException()
    }
}
