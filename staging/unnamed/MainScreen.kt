package unnamed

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
import kotlinx.coroutines.launch

class MainScreen(
    val repository: ServerRepository,
    val preferences: SettingsRepository,
    val store: DeviceNameRepository,
    val tracker: UsageTracker,
    val storage: LocalStorage,
    purchases: PurchaseManager,
    val session: Session,
    val accountSource: AccountRepository,
    val appConfig: AppConfig,
    val navigator: AppNavigator,
) : ScreenContent {
    @Composable
    override fun present(): MainState {
        val scope = rememberCoroutineScope()
        val uriOpener = LocalUriHandler.current

        // Null until the first device name arrives, so source 0 shows no name until then.
        val usd = remember {
            val names = store.queries.observe(DeviceNameLookup(null))
            DeviceNameFlow(names, store)
        }.collectAsState(null)

        // Has no keys, so the server flow is built once and kept for the life of this composition.
        val optLanguage = remember {
            val target = Defaults.streamConfig.target
            val serverStore = repository.store
            val changes = serverStore.database.queries.changes
            val lookup = ServerLookup(null, serverStore)
            x94.a
            val selections = c84.a(er0(changes, lookup))
            ServerStateFlow(c84.a(TargetFilterFlow(selections, target)))
        }.collectAsState(Loading)

        // Keyed on the server state value, so the settings flow is rebuilt and re-collected each
        // time that value changes.
        val aqDownloads = remember(optLanguage.value) {
            val streamConfig = Defaults.streamConfig
            val servers = preferences.servers
            val target = streamConfig.target
            val serverStore = servers.store
            val changes = serverStore.database.queries.changes
            val lookup = ServerLookup(null, serverStore)
            x94.a
            val selections = c84.a(er0(changes, lookup))
            val filtered = c84.a(TargetFilterFlow(selections, target))
            val settingsLookup = SettingsLookup(null, preferences, streamConfig)
            SettingsStateFlow(er0(filtered, settingsLookup))
        }.collectAsState(Loading)

        // Name of the selected server
        val nameOption = when (val option = optLanguage.value.content) {
            is mj3 -> mj3(
                when (val either = option.a) {
                    is rj8 -> either
                    is s6d -> s6d(DeviceName(either.a.server.name()))
                }
            )
            is lj3 -> option
        }
        // An rj8 result collapses to null here, so a missing server name is shown as no name
        // rather than an error.
        val serverNameOption = when (val option = Loadables.of(nameOption).content) {
            is mj3 -> mj3(
                when (val either = option.a) {
                    is rj8 -> null
                    is s6d -> either.a
                }
            )
            is lj3 -> option
        }
        // Anything but mj3 also becomes null.
        val serverName = when (serverNameOption) {
            is lj3 -> null
            is mj3 -> serverNameOption.a
        }
        var nameValue = serverName?.value

        // Address of the selected server
        val endpointOption = when (val option = optLanguage.value.content) {
            is mj3 -> mj3(
                when (val either = option.a) {
                    is rj8 -> either
                    is s6d -> s6d(ServerEndpoint(either.a.server.address()))
                }
            )
            is lj3 -> option
        }
        val serverEndpointOption = when (val option = Loadables.of(endpointOption).content) {
            is mj3 -> mj3(
                when (val either = option.a) {
                    is rj8 -> null
                    is s6d -> either.a
                }
            )
            is lj3 -> option
        }
        val endpoint = when (serverEndpointOption) {
            is lj3 -> null
            is mj3 -> serverEndpointOption.a
        }
        val address = endpoint?.address

        // Port from the stream settings
        val portOption = when (val option = aqDownloads.value.content) {
            is mj3 -> mj3(
                when (val either = option.a) {
                    is rj8 -> either
                    is s6d -> s6d(Port(either.a.port))
                }
            )
            is lj3 -> option
        }
        val settingsPortOption = when (val option = Loadables.of(portOption).content) {
            is mj3 -> mj3(
                when (val either = option.a) {
                    is rj8 -> null
                    is s6d -> either.a
                }
            )
            is lj3 -> option
        }
        val port = when (settingsPortOption) {
            is lj3 -> null
            is mj3 -> settingsPortOption.a
        }

        // Both parts must have loaded. If either is Loading or yields rj8, the connection is null.
        val connection = if (address != null && port != null) {
            Connection(address, port.value)
        } else {
            null
        }

        val isSelfMuted = remember { mutableStateOf(false) }
        // Null means no account status is shown. Dismissing the check resets it to null.
        val isVideoSelected = remember { mutableStateOf<AccountStatus?>(null) }
        val streamConfig = Defaults.streamConfig

        // The settings decide whether the stored device name or the server name is shown first
        val raise = bi2()
        // Binding the settings leaves early while they are not ready. A raised Loading stays
        // Loading, and any other raised value becomes Failure. The counter in raise is reset on
        // every exit path, both normal and exceptional.
        val displayedNameState = try {
            val source = LoadableScope(raise).bind(aqDownloads.value).nameSource.ordinal
            // Only ordinals 0 and 1 are handled. A new nameSource constant throws here and at the
            // second block until a branch is added.
            val name = when (source) {
                0 -> usd.value?.value
                1 -> nameValue
                else -> throw NoWhenBranchMatchedException()
            }
            val deviceName = if (name != null) DeviceName(name) else null
            raise.a.a.getAndSet(0)
            Success(deviceName)
        } catch (e: bi8) {
            raise.a.a.getAndSet(0)
            // A bi8 raised for a different bi2 is not ours to handle, so it propagates to its own
            // scope.
            if (e.d !== raise) throw e
            val raised = e.c
            if (raised !== Loading) Failure(raised) else Loading
        } catch (e: Throwable) {
            raise.a.a.getAndSet(0)
            if (hj8.a(e)) throw e
            throw e
        }
        val displayedOption = when (val option = displayedNameState.content) {
            is mj3 -> mj3(
                when (val either = option.a) {
                    is rj8 -> null
                    is s6d -> either.a
                }
            )
            is lj3 -> option
        }
        val displayedDeviceName = when (displayedOption) {
            is lj3 -> null
            is mj3 -> displayedOption.a
        }
        val displayedName = displayedDeviceName?.value

        val secondRaise = bi2()
        // This block must stay after the one above: for source 1 it overwrites nameValue with the
        // stored device name, which the first block has already read as the server name.
        val secondaryNameState = try {
            val source = LoadableScope(secondRaise).bind(aqDownloads.value).nameSource.ordinal
            // This is the reverse of the first block. Source 0 keeps the server name here and
            // source 1 swaps in the stored name, so the two lines always show opposite sources.
            if (source != 0) {
                if (source != 1) throw NoWhenBranchMatchedException()
                nameValue = usd.value?.value
            }
            val deviceName = if (nameValue != null) DeviceName(nameValue) else null
            secondRaise.a.a.getAndSet(0)
            Success(deviceName)
        } catch (e: bi8) {
            secondRaise.a.a.getAndSet(0)
            if (e.d !== secondRaise) throw e
            val raised = e.c
            if (raised !== Loading) Failure(raised) else Loading
        } catch (e: Throwable) {
            secondRaise.a.a.getAndSet(0)
            if (hj8.a(e)) throw e
            throw e
        }
        val secondaryOption = when (val option = secondaryNameState.content) {
            is mj3 -> mj3(
                when (val either = option.a) {
                    is rj8 -> null
                    is s6d -> either.a
                }
            )
            is lj3 -> option
        }
        val secondaryDeviceName = when (secondaryOption) {
            is lj3 -> null
            is mj3 -> secondaryOption.a
        }
        val secondaryName = secondaryDeviceName?.value

        val settingsOption = when (val option = aqDownloads.value.content) {
            is mj3 -> mj3(
                when (val either = option.a) {
                    is rj8 -> null
                    is s6d -> either.a
                }
            )
            is lj3 -> option
        }
        val settings = when (settingsOption) {
            is lj3 -> null
            is mj3 -> settingsOption.a
        }

        val status = isVideoSelected.value
        val muted = isSelfMuted.value

        // The handler is rebuilt when the connection changes, so events always use the latest
        // address and port. aqDownloads is passed as the State itself, so it is read when the
        // event runs. The two dialog states are remembered once and need no key.
        val onEvent = remember(scope, connection, this, aqDownloads, uriOpener) {
            { event: MainEvent ->
                handleEvent(scope, this, uriOpener, connection, aqDownloads, isVideoSelected, isSelfMuted, event)
            }
        }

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

        fun handleEvent(
            scope: CoroutineScope,
            mainScreen: MainScreen,
            uriOpener: UriHandler,
            kannadaRoot: Connection?,
            usd: State<Outcome>,
            isVideoSelected: MutableState<AccountStatus?>,
            isSelfMuted: MutableState<Boolean>,
            event: MainEvent
        ) {

            when (event) {

                is ConnectionRequested -> { scope.launch { RequestExecutor(kannadaRoot, mainScreen, event) } }
                is DisconnectRequested -> { scope.launch { ConnectionStateCollector(kannadaRoot, mainScreen) } }
                is ReconnectRequested -> { scope.launch { SessionStarter(kannadaRoot, mainScreen) } }
                // The usd parameter holds the settings state passed from present(), not the
                // device-name state.
                CheckAccountRequested -> { scope.launch { StateUpdater(usd, mainScreen, isVideoSelected) } }
                AccountCheckDismissed -> { isVideoSelected.value = null }
                // The muted flag is true only while a dialog is open.
                DialogOpened -> { isSelfMuted.value = true }
                is DialogClosed -> {
                    // Cleared for both outcomes, before an accepted request is launched.
                    isSelfMuted.value = false

                    when (event.someDisplayName) {
                        Dismissed -> {}
                        is Accepted -> {
                            scope.launch { RequestRunner(kannadaRoot, mainScreen, event) }
                        }
                    }
                }
                PricingClicked -> { uriOpener.openUri("https://vendor.example/pricing") }

                // Every destination opened from this screen gets the same origin argument.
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

                BackClicked -> mainScreen.navigator.pop()
            }
        }
    }
}

/**
 * Returns null when c84.a yields no account.
 */
suspend fun MainScreen.fetchResult(mode: StatusMode): AccountStatus? {

    val accounts = accountSource.accounts()

    val account = c84.a(AccountFlow(accounts)) ?: return null

    // Only ordinals 0 and 1 are mapped, and any other StatusMode throws.
    return when (mode.ordinal) {
        0 -> AccountStatus.resolvePrimary(account)
        1 -> AccountStatus.resolveSecondary(account)
        else -> throw NoWhenBranchMatchedException()
    }
}
