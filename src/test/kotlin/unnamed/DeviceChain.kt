/*
 * Builds one shared object graph for the screen tests and hands out screens assembled over it. The
 * settings repository, connection chain, device hub, gateway, component and screen context are
 * created once. The private helper functions build new instances on every call, so screens pass
 * data to each other only through hub state. The init block seeds the hub before any factory runs,
 * and a stream started through controller() lands in hub state that the screens then read.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The device chain and the device and stream screens as AppComponent joins them, over one device
 * hub in which a tablet and a phone have paired.
 */
class DeviceChain(app: AppDirectory) {
    /**
     * Built once; the hub's audio source and every DeviceLookup made by useCase() read from this
     * same instance.
     */
    val platform = PlatformServices(DeviceEventBus(DispatcherProvider(), BlockingCall(::SpsCodecProvider, LazyContentProcessor(::ContentProcessor))))
    val settings = SettingsRepository(app.settingsStore())
    /**
     * Shared by the connection chain and by every ConnectionBinder built below, so all of them run
     * under this one Job.
     */
    private val scope = CoroutineScope(Job())
    val connecting = ConnectionChain(settings, scope)
    val hub = DeviceHub(connecting.retrier, AudioDeviceSource(platform), DeviceHubSync(connecting.retrier, settings))
    val component = object : ScopedComponent { override val cache = Singletons() }
    val context = ScreenContext(CoroutineScope(Job()))
    private val windows = WindowStateHolder(ViewModelStub(), SettingsReader(settings))
    /**
     * Declared after settings and connecting because runner() and the binder read them during
     * construction. One gateway serves both the devices and device-details screens, while each
     * screen gets its own new runner.
     */
    val gateway = RequestGateway(ClockProvider.instance, ConnectionBinder(scope, connecting.coordinator, LogTracker()), runner(), EventLog())

    init {
        // Seeds the hub before any screen exists; the third device is the only one of kind LEGACY,
        // and it is still listed by the devices screen.
        hub.devices.value = listOf(Device("t1", "Tablet"), Device("p1", "Phone"), Device("old", "Old phone", DeviceKind.LEGACY))
    }

    /**
     * Each call makes a new use case over the shared hub and platform, so screens hold no use-case
     * state in common.
     */
    private fun useCase() = DeviceUseCaseImpl(DeviceLookup(hub, platform))
    private fun opener() = StreamOpener(useCase(), hub)
    private fun pair() = StreamPair(opener())
    fun controller() = StreamController(pair(), StreamCallback(component))
    private fun runner() = RetryingRunner(settings, Backoff(DispatcherProvider()))
    private fun link() = ConnectionStreamLink(ConnectionBinder(scope, connecting.coordinator, LogTracker()), opener())
    private fun starter() = StreamStarter(DeviceFilter(hub, DeviceKind.DEFAULT), useCase())

    fun devices(selectedId: String?) = DevicesScreen(useCase(), starter(), runner(), DeviceRemover(hub),
        DeviceLister(hub), DeviceWatcher(hub), StreamStopper(pair()), gateway, DevicesScreenArgs(selectedId), context)

    fun deviceDetails(id: String) = DeviceDetailsScreen(runner(), useCase(), DeviceFilter(hub, DeviceKind.DEFAULT),
        StreamVolumeControl(opener()), StreamMuteControl(opener()), StreamLatencyControl(opener()), DeviceRename(hub),
        DeviceIconSetter(hub), DeviceRemover(hub), DeviceWatcher(hub), StreamStopper(pair()),
        DeviceShareAction(DeviceShare(hub)), gateway, DeviceDetailsScreenArgs(id), context)

    /**
     * Capture and playback differ only in callback and args types; each gets a fresh link and
     * controller over the shared hub.
     */
    fun capture(id: String) = CaptureScreen(link(), controller(), CaptureCallback(component), CaptureScreenArgs(id), context)

    fun playback(id: String) = PlaybackScreen(link(), controller(), PlaybackCallback(component), PlaybackScreenArgs(id), context)

    fun setup(id: String, direction: Headers) = StreamSetupScreen(
        StreamConfigurator(pair(), WindowLauncher(WindowOpener(windows, WindowCallback(component))),
            WindowCloser(windows, WindowOptions())), useCase(), starter(), StreamSetupScreenArgs(id, direction))

    fun selection(id: String) = StreamSelectionScreen(controller(), StreamSelectionCallback(component), pair(), context, StreamSelectionScreenArgs(id))

    fun options(streamId: String) = StreamOptionsScreen(link(), controller(), settings, OptionsValidator(),
        StreamOptionsCallback(component), StreamOptionsScreenArgs(streamId), context)

    fun streamDetails(streamId: String) = StreamDetailsScreen(controller(), StreamDetailsScreenArgs(streamId), context)
}
