/*
 * Wires the application's object graph by hand: each public create method either builds a fresh
 * object from other create calls or asks the shared Singletons holder for one under a fixed string
 * key, passing a lambda that builds it. The static helpers take the component as mf so their
 * lambdas can reach back into it for their own dependencies. Lambdas, method references and
 * LazyHolder wrappers defer construction until the holder or the consumer runs them. Settings,
 * window settings, device selection and connection spec data live in JSON file stores built by
 * near-identical helpers that differ in path, default value, migrations and scope. Screens come
 * from factories registered in the app graph, and plugins, hooks, message handlers and receivers
 * are gathered into sets for the modules that consume them.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.JobKt;
import kotlinx.serialization.json.Json;
import okio.Path;

/**
 * Implements HasSingletons only through getSingletons, which hands out the holder the create
 * methods use, so anything given the component can reach the keyed instances it builds.
 */
public final class AppComponent implements HasSingletons {
    /**
     * Created with the component and never reassigned; every keyed lookup here and in the static
     * helpers, which reach it as mf.singletons, goes through this one holder, so a key such as j7
     * used in two places resolves in the same holder.
     */
    public final Singletons singletons = new Singletons();

    /**
     * Not keyed: each call returns a new DeviceUseCaseImpl around a new DeviceLookup, while the
     * device store and device source passed in come from their keyed lookups, so screens that call
     * this share those two but never the wrappers.
     */
    public final DeviceUseCaseImpl createJsonStore() {
        return new DeviceUseCaseImpl(
                new DeviceLookup(
                        this.createDeviceStore(),
                        this.createDeviceSource()
                )
        );
    }

    /**
     * The builder, createDeviceHub, asks for the connect retrier twice and for the audio device
     * source and settings store, so the first call here can set off construction of much of the
     * connection stack through those keys.
     */
    public final DeviceHub createDeviceStore() {
        return singletons.getOrCreate("jp1", () -> createDeviceHub(this));
    }

    /**
     * The builder, createSettingsStore, needs the app scope, the legacy connection store and the
     * dispatchers entry; wherever the store is used elsewhere it is wrapped in a new Dispatcher
     * per use, while the store itself comes from this one key.
     */
    public final JsonDataStore createSettingsDataStore() {
        return singletons.getOrCreate("androidx.datastore.core.DataStore<com.azefsw.audioconnect.settings.JsonSettings>", () -> createSettingsStore(this));
    }

    /**
     * The builder returns createAppScopeCore(); the stores, connection binders, connection service
     * and the per-target peers in createMainScreen all derive from this scope or its context.
     */
    public final AppScope createAppScope() {
        return singletons.getOrCreate("@AppCoroutineScopekotlinx.coroutines.CoroutineScope", () -> createAppScopeInstance(this));
    }

    /**
     * Returns what AppDispatchersImpl.create() gives when the builder runs; the Gate and
     * JsonAdapter objects built throughout this class take this entry.
     */
    public final AppDispatchers createWindowSettingsEntry() {
        return singletons.getOrCreate("tz5", () -> createAppDispatchers(this));
    }

    /**
     * Holds JsonCodecImpl.INSTANCE under its key; the connection loop, server monitor and several
     * message handlers read it.
     */
    public final Json createAudioStore() { return singletons.getOrCreate("gba", () -> createJsonCodec(this)); }

    /**
     * Not keyed, so every call assembles a new RequestGateway with its own clock, binder, retrying
     * runner and backoff; only the app scope, connection handler, settings store and event log
     * inside come from keyed lookups. The connection loop, several screens and most message
     * handlers each get their own gateway this way.
     */
    public final RequestGateway createSettingsFeature() {
        return new RequestGateway(
                new AppClock(),
                new ConnectionBinder(
                        this.createAppScope(),
                        this.createConnectionHandler(),
                        new LogTracker()
                ),
                new RetryingRunner(
                        new Dispatcher(this.createSettingsDataStore()),
                        new Backoff(
                                new Tracker()
                        )
                ),
                this.createJsonSerializer()
        );
    }

    /**
     * The coordinator from this key is also placed among the plugins in createAppModules and read
     * by the connection, status and report screens and by the main session.
     */
    public final ConnectionCoordinator createConnectionHandler() {
        return singletons.getOrCreate("h8ip", () -> createConnectionCoordinator(this));
    }

    /**
     * The builder also fills the nested y5e key for the spec loader and requests the dispatcher
     * host twice through the zf key.
     */
    public final LocalServerFacade createDeviceSelector() {
        return singletons.getOrCreate("v5e", () -> createLocalServerFacade(this));
    }

    /**
     * A method reference suffices because createEventLog takes no component.
     */
    public final EventLog createJsonSerializer() {
        return singletons.getOrCreate("ikc", AppComponent::createEventLog);
    }

    /**
     * DeviceEventBus receives deferred builders for the codec provider and content processor, so
     * neither is made until the bus's BlockingCall or LazyContentProcessor runs them.
     */
    public final DeviceEventBus createDeviceRepository() { return singletons.getOrCreate("jp0", () -> createDeviceEventBus(this)); }

    /**
     * Builds PlatformServices over the device event bus, so the first call here also requests the
     * jp0 key.
     */
    public final PlatformServices createDeviceSource() {
        return singletons.getOrCreate("v23", () -> createPlatformServices(this));
    }

    /**
     * Not keyed: each call builds a new StreamPair whose StreamOpener gets a new use case from
     * createJsonStore plus the keyed device store.
     */
    public final StreamPair createDeviceUseCase() {
        return new StreamPair(
                new StreamOpener(
                        this.createJsonStore(),
                        this.createDeviceStore()
                )
        );
    }

    /**
     * Not keyed: each call builds a new hub, and both the left and the right source receive the
     * TCP client and UDP client from the same two keys.
     */
    public final SyncHub createSyncHub() {
        return new SyncHub(
                new LeftSource(
                        this.createTcpClient(),
                        this.createUdpClient()
                ),
                new RightSource(
                        this.createTcpClient(),
                        this.createUdpClient()
                )
        );
    }

    /**
     * The builder asks createUdpClient for the dispatcher pair, so building the port binder also
     * requests the zd2 key.
     */
    public final PortBinder createTcpClient() {
        return singletons.getOrCreate("yd2", () -> createPortBinder(this));
    }

    /**
     * DispatcherPair gets only a new Tracker from its builder.
     */
    public final DispatcherPair createUdpClient() {
        return singletons.getOrCreate("zd2", () -> createDispatcherPair(this));
    }

    /**
     * The queue under cg8 is reached by the queue plugins, the server controller, the server
     * monitor, and the handshake and platform event handlers.
     */
    public final EventQueue createSharedEventQueue() {
        return singletons.getOrCreate("cg8", AppComponent::createEventQueue);
    }

    /** The phone's connections to the app's server, one for the app. */
    public final PhoneConnections createPhoneConnections() {
        // The component itself is passed in, so the connections hold a reference through which any
        // other create method can be reached.
        return singletons.getOrCreate("phoneConnections", () -> new PhoneConnections(this));
    }

    public final ServerStarter createLogger() {
        // The ServerStarter from this key is read by the home and server screens, the message
        // router and ServerDeviceBinder.
        return singletons.getOrCreate("r15", () -> createServerStarter(this));
    }

    public final WindowStateHolder createStatusReporter() {
        // Returns a ConnectionPreferences typed as WindowStateHolder; window screens, the window
        // registry, window openers and the root component take it.
        return singletons.getOrCreate("kq6", () -> createWindowStateHolder(this));
    }

    public final DeviceFactory createSelectionStore() {
        // DeviceFactory combines the persisted selection config store, under its own long key,
        // with the selection data source; the selection screens and SelectionPlugin use it.
        return singletons.getOrCreate("u5", () -> createDeviceFactory(this));
    }

    /** The router that lists this computer's audio devices as the ones that can be chosen. */
    public final ActualAudioRouter createAudioRouter() {
        // The router and its inner helper are both keyed; the inner lookup uses key j7 with the
        // same builder as createSelectionHolder, so the two go through one entry. A DeviceCache is
        // made only to read its host, and only when the router's builder runs.
        return singletons.getOrCreate("ar1", () -> new ActualAudioRouter(new DeviceCache().getHost(), singletons.getOrCreate("j7", AppComponent::createSelectionHelper)));
    }

    public final SelectionHolder createSelectionDataSource() {
        // Wraps the j7 helper in a UdpTransport; the hook plugin and the device factory take this
        // holder.
        return singletons.getOrCreate("qw2", () -> createSelectionHolder(this));
    }

    public final ReporterGuard createWindowController() {
        // ReporterGuard receives suppliers rather than reporters, so the event reporter and
        // composite reporter are looked up only when the guard invokes them, not when the guard is
        // built.
        return singletons.getOrCreate("iwA", () -> createReporterGuard(this));
    }

    public final Reporter createReporter() {
        // Through createCompositeReporter this yields a CompositeReporter over the console
        // reporter and the file reporter, each fetched under its own key.
        return singletons.getOrCreate("qy3", () -> createCompositeReporter(this));
    }

    public final EventReporter createWindowStateFlow() {
        // The builder yields a ThrottledReporter over the keyed ThrottledFetcher with a two-hour
        // span.
        return singletons.getOrCreate("wq3", () -> createEventReporter(this));
    }

    public final WindowSettingsHolder createWindowSettingsHolder() {
        // Only the inner window settings store is keyed; the holder around it is new on each call,
        // and createAppController and createRootComponent each get their own.
        return new WindowSettingsHolder(singletons.getOrCreate("androidx.datastore.core.DataStore<com.azefsw.audioconnect.ui.screens.root.windows.settings.JsonWindowSettings>", () -> createWindowSettingsStore(this)));
    }

    public final PresenterFactory createWindowPresenter() {
        // PresenterFactory pairs a NativePresenter, whose bridge reaches the local server facade,
        // with a new PresenterImpl.
        return singletons.getOrCreate("ane", () -> createWindowPresenterFactory(this));
    }

    public final CodecRegistry createCodecProvider() {
        // This and the following six builders use method references because their static helpers
        // take no component and just call a constructor.
        return singletons.getOrCreate("ptc", AppComponent::createCodecRegistry);
    }

    public final PlatformInfo createPlatformInfo() {
        return singletons.getOrCreate("fab", AppComponent::createPlatformInfoImpl);
    }

    public final PermissionChecker createPermissionChecker() {
        return singletons.getOrCreate("wq5", AppComponent::createPermissionCheckerImpl);
    }

    public final StatusReporter createStatusReporterImpl() {
        return singletons.getOrCreate("lo5", AppComponent::createStatusReporterImpl2);
    }

    public final TimerSource createTimerSource() {
        return singletons.getOrCreate("xq5", AppComponent::createTimerSourceImpl);
    }

    public final MessageBus createMessageBus() {
        return singletons.getOrCreate("mmc", AppComponent::createMessageBusImpl);
    }

    public final MessageCodec createMessageCodec() {
        return singletons.getOrCreate("zjc", AppComponent::createMessageCodecImpl);
    }

    public final Notifier createNotifier() {
        // Notifier is built over the audio device source; the notification handler and the audio
        // stream handler both fetch it through this key.
        return singletons.getOrCreate("sb7", () -> createLogSinkHolder(this));
    }

    public final LoggerSink createLoggerSink() {
        return singletons.getOrCreate("rz0", AppComponent::createLogSink);
    }

    public final EmbedFactory createEmbedFactory() {
        // The embed factory from this key goes to EmbedPlugin and to the reporting bundle in
        // createAppController.
        return singletons.getOrCreate("ii6", () -> createEmbedFactoryImpl(this));
    }

    @Override
    public final Singletons getSingletons() {
        // Returns the field reference itself, so lookups made by callers land in the same holder
        // the create methods use.
        return singletons;
    }

    public final AppGraph createAppGraph() {
        // The builder, createGraph, makes all modules and screen factories in one pass when it
        // runs.
        return singletons.getOrCreate("qw0", () -> createGraph(this));
    }

    public final Function1 getRootComponentFactory() {
        // The returned function casts its argument to RootContext, which throws ClassCastException
        // for any other type, and each invocation builds a new RootComponent; nothing in it is
        // keyed.
        return context -> createRootComponent(this, (RootContext) context);
    }

    public final AppController createAppController() {
        // Wrapping provideAppModules in a LazyHolder defers createAppModules, which builds dozens
        // of plugins, until the controller asks the holder for its value.
        Function0 modules = () -> provideAppModules(this);
        // Each call builds a new controller; the window registry comes through key sp6, and the
        // ReportingBundle joins the embed factory, the composite reporter and the throttled event
        // reporter.
        return new AppController(
                new LazyHolder(modules),
                singletons.getOrCreate("sp6", () -> createWindowRegistry(this)),
                this.createWindowController(),
                this.createWindowSettingsHolder(),
                new ReportingBundle(this.createEmbedFactory(), this.createReporter(), this.createWindowStateFlow()),
                this.createAppScope()
        );
    }

    public final SessionTracker createSessionTracker() {
        // SessionTracker from this key is shared by the window host screen and the root component.
        return singletons.getOrCreate("P4qi", AppComponent::createSessionTrackerImpl);
    }

    public final AppModules createAppModules() {
        // createAppModules is not keyed, so each call rebuilds every unkeyed plugin, while keyed
        // parts such as the server plugin, shortcut store and diagnostics state come back through
        // their keys.
        AppScope scope = createAppScope();
        // The hook plugin gets a new HookRegistry per call, whose platform hook still reaches the
        // keyed lpd hook state.
        HookPlugin hookPlugin = new HookPlugin(createHookRegistry(), new HookContext(), createSelectionDataSource());
        ShortcutPlugin shortcutPlugin = new ShortcutPlugin(singletons.getOrCreate("hj7", AppComponent::createShortcutStore), new Tracker());
        PresenterPlugin presenterPlugin = new PresenterPlugin(createWindowPresenter());
        // The platform, timer, permission, device and diagnostics plugins built here all reach the
        // same status reporter, timer source and permission checker keys.
        PlatformPlugin platformPlugin = new PlatformPlugin(createStatusReporterImpl(), singletons.getOrCreate("fad", AppComponent::createPlatformState), createTimerSource(), createPermissionChecker());
        SettingsPlugin settingsPlugin = new SettingsPlugin(new Dispatcher(createSettingsDataStore()), new Tracker());
        // The message router takes the keyed handler collection sjc, whose handler set is itself
        // deferred behind a supplier, plus the message bus and the server starter.
        MessagingPlugin messagingPlugin = new MessagingPlugin(
                new MessageRouter(singletons.getOrCreate("sjc", () -> createMessageHandlers(this)), createMessageBus(), createLogger()),
                new MessageIdSource());
        EmbedPlugin embedPlugin = new EmbedPlugin(new Dispatcher(createSettingsDataStore()), createEmbedFactory());
        // The connection coordinator joins the first plugin set directly, so it has to be usable
        // as a Plugin.
        ConnectionCoordinator coordinator = createConnectionHandler();
        SelectionPlugin selectionPlugin = new SelectionPlugin(createSelectionStore(), createSettingsDataStore(), createAudioRouter());
        // The server plugin is keyed; its builder returns a PresenceTracker that holds the
        // component.
        ServerPlugin serverPlugin = singletons.getOrCreate("qoc", () -> createServerPlugin(this));
        // The first set gathers ten plugins, one of them the keyed connection coordinator.
        Set plugins = Sets.setOf(new Plugin[]{hookPlugin, shortcutPlugin, presenterPlugin, platformPlugin, settingsPlugin, messagingPlugin, embedPlugin, coordinator, selectionPlugin, serverPlugin});
        // Each set that needs a DefaultPlugin gets its own new instance, so the four default
        // plugins in this method are distinct objects.
        DefaultPlugin queueDefault = new DefaultPlugin();
        QueuePlugin queuePlugin = new QueuePlugin(createSharedEventQueue(), new Tracker());
        Set queuePlugins = Sets.setOf(new Plugin[]{queueDefault, queuePlugin});
        // The third set holds nothing but a new default plugin.
        Set defaultPlugins = Collections.singleton(new DefaultPlugin());
        DefaultPlugin platformDefault = new DefaultPlugin();
        // PlatformInfoPlugin runs on the app scope and reads platform details through a new reader
        // over the keyed PlatformInfo.
        PlatformInfoPlugin platformInfoPlugin = new PlatformInfoPlugin(createAppScope(), new PlatformInfoReader(createPlatformInfo()));
        Set platformPlugins = Sets.setOf(new Plugin[]{platformDefault, platformInfoPlugin});
        DefaultPlugin lateDefault = new DefaultPlugin();
        TimerPlugin timerPlugin = new TimerPlugin(createTimerSource(), createStatusReporterImpl(), new Dispatcher(createSettingsDataStore()));
        // The permission plugin builds its own requester, prompt, flow and status, each with a new
        // Tracker where one is taken, while the checker, timer source and status reporter come
        // from keys.
        PermissionPlugin permissionPlugin = new PermissionPlugin(
                new PermissionRequester(new Tracker()),
                new PermissionPrompt(),
                new Dispatcher(createSettingsDataStore()),
                new Tracker(),
                new PermissionFlow(createPermissionChecker(), createTimerSource(), new Tracker()),
                new PermissionStatus(createStatusReporterImpl(), createTimerSource(), createPermissionChecker()));
        // This plugin links the shared event queue with the permission checker.
        QueuePermissionPlugin queuePermissionPlugin = new QueuePermissionPlugin(createSharedEventQueue(), createPermissionChecker());
        DevicePlugin devicePlugin = new DevicePlugin(createDeviceStore(), createStatusReporterImpl(), createTimerSource());
        DiagnosticsPlugin diagnosticsPlugin = new DiagnosticsPlugin(new Dispatcher(createSettingsDataStore()), createTimerSource(), createPermissionChecker(), createStatusReporterImpl(), singletons.getOrCreate("jd3", AppComponent::createDiagnosticsState));
        // AppModules takes the scope and then the six sets positionally: the ten main plugins, the
        // queue set, the default set, the platform set and, last, the six-member set holding a
        // default plugin and the timer, permission, queue permission, device and diagnostics
        // plugins.
        return new AppModules(scope, plugins, queuePlugins, defaultPlugins, platformPlugins,
                Sets.setOf(new Plugin[]{lateDefault, timerPlugin, permissionPlugin, queuePermissionPlugin, devicePlugin, diagnosticsPlugin}));
    }

    public final HookRegistry createHookRegistry() {
        // Builds a new registry per call from four sets: a platform hook over the keyed hook
        // state, two sets each holding its own new DefaultHook, and a final set of permission,
        // timer and default hooks.
        Set platformHooks = Collections.singleton(new PlatformHook(createPlatformInfo(), singletons.getOrCreate("lpd", AppComponent::createHookState)));
        Set firstDefaults = Collections.singleton(new DefaultHook());
        Set secondDefaults = Collections.singleton(new DefaultHook());
        PermissionHook permissionHook = new PermissionHook(createPermissionChecker(), createPlatformInfo());
        TimerHook timerHook = new TimerHook();
        DefaultHook defaultHook = new DefaultHook();
        return new HookRegistry(platformHooks, firstDefaults, secondDefaults, Sets.setOf(new Hook[]{permissionHook, timerHook, defaultHook}));
    }

    public final ConnectRetrier createConnectRetrier() {
        // Its builder hands the component to ConnectionLoop, to RetryScheduler and to both
        // connection callbacks, so each of those holds a reference back to this component.
        return this.singletons.getOrCreate("yz0", () -> createConnectRetrierImpl(this));
    }

    public final LoggerSinkImpl createLoggerSinkImpl() {
        // The builder returns a LegacyConnectionStore typed as LoggerSinkImpl; the settings and
        // window settings migrations both read it.
        return this.singletons.getOrCreate("fz2", AppComponent::createLoggerSinkImpl2);
    }

    public final DispatcherHost createDispatcherHost() {
        // Wraps a JsonAdapter over the dispatchers entry; the local server facade requests it
        // twice through this key.
        return singletons.getOrCreate("zf", () -> createDispatcherHost2(this));
    }

    public final AudioDeviceSource createAudioDeviceSource() {
        // AudioDeviceSource wraps the platform services, so building it also requests
        // PlatformServices and, through that, the device event bus.
        return this.singletons.getOrCreate("vp1", () -> createAudioDeviceSource2(this));
    }

    public static final DeviceHub createDeviceHub(AppComponent mf) {
        // Both createConnectRetrier calls resolve key yz0, so the hub and its DeviceHubSync
        // receive what that lookup returns; the sync part also gets a Dispatcher over the settings
        // store.
        return new DeviceHub(
                mf.createConnectRetrier(),
                mf.createAudioDeviceSource(),
                new DeviceHubSync(mf.createConnectRetrier(), new Dispatcher(mf.createSettingsDataStore()))
        );
    }

    public static final ConnectRetrier createConnectRetrierImpl(AppComponent mf) {
        // ConnectionLoop gets the Json codec, a fresh request gateway, the component, the device
        // event bus, a start and stop callback pair holding the component, and the app scope; the
        // outer retrier adds a Dispatcher over the settings store.
        return new ConnectRetrier(
                new Dispatcher(mf.createSettingsDataStore()),
                new ConnectionLoop(mf.createAudioStore(), mf.createSettingsFeature(), mf, mf.createDeviceRepository(),
                        new CallbackPair(new ConnectionStartCallback(mf), new ConnectionStopCallback(mf)), mf.createAppScope()),
                new RetryScheduler(mf)
        );
    }

    public static final JsonDataStore createSettingsStore(AppComponent mf) {
        // The settings store gets exactly one migration, which reads legacy data through the
        // LoggerSinkImpl entry and is gated on the dispatchers entry; createJsonStoreImpl then
        // adds the new Tracker's context to the app scope's.
        AppScope scope = mf.createAppScope();
        List migrations = Collections.singletonList(new SettingsMigration(mf.createLoggerSinkImpl(), new LegacySettingsReader(mf.createLoggerSinkImpl()), new Gate(mf.createWindowSettingsEntry())));
        Tracker tracker = new Tracker();
        AppPaths paths = AppPaths.INSTANCE;
        return createJsonStoreImpl(scope, migrations, tracker);
    }

    public static final AppScope createAppScopeInstance(AppComponent mf) {
        // Each run of this builder makes a new scope; any sharing comes from going through
        // createAppScope rather than calling this directly.
        return createAppScopeCore();
    }

    public static final LoggerSinkImpl createLoggerSinkImpl2() {
        // Returns a LegacyConnectionStore typed as LoggerSinkImpl.
        return new LegacyConnectionStore();
    }

    public static final AppDispatchers createAppDispatchers(AppComponent mf) {
        return AppDispatchersImpl.create();
    }

    public static final Json createJsonCodec(AppComponent mf) {
        // Returns the shared codec object rather than a new instance.
        return JsonCodecImpl.INSTANCE;
    }

    public static final ConnectionCoordinator createConnectionCoordinator(AppComponent mf) {
        // The bridge and the service both take createDeviceSelector, which resolves key v5e both
        // times; the TimedExecutor joins a Backoff2 over nested trackers with a Gate on the
        // dispatchers entry, and the service receives the app scope.
        return new ConnectionService(
                new LocalServerBridge(
                        mf.createDeviceSelector(),
                        new JsonAdapter(mf.createWindowSettingsEntry())
                ),
                mf.createDeviceSelector(),
                new TimedExecutor(
                        new Backoff2(
                                new Tracker2(new Tracker())
                        ),
                        new Gate(mf.createWindowSettingsEntry())
                ),
                new ConnectionPolicy(),
                mf.createAppScope());
    }

    public static final LocalServerFacade createLocalServerFacade(AppComponent mf) {
        // LegacySpecStore receives the keyed spec loader, the dispatcher host twice (once directly
        // and once inside LocalServerClient), a Gate, and a new ProbePort for the client.
        return new LegacySpecStore(
                mf.singletons.getOrCreate("y5e", () -> createLocalServerImpl(mf)),
                mf.createDispatcherHost(),
                new Gate(mf.createWindowSettingsEntry()),
                new LocalServerClient(
                        mf.createDispatcherHost(),
                        new ProbePort(),
                        new Tracker()
                )
        );
    }

    public static final LocalServerImpl createLocalServerImpl(AppComponent mf) {
        // SpecLoader gets its own TimedExecutor, built the same way as the one in
        // createConnectionCoordinator but as a separate object.
        return new SpecLoader(
                new TimedExecutor(
                        new Backoff2(
                                new Tracker2(new Tracker())
                        ),
                        new Gate(mf.createWindowSettingsEntry())
                )
        );
    }

    public static final DispatcherHost createDispatcherHost2(AppComponent mf) {
        return new DispatcherHost(new JsonAdapter(mf.createWindowSettingsEntry()));
    }

    public static final EventLog createEventLog() {
        return new EventLog();
    }

    public static final DeviceEventBus createDeviceEventBus(AppComponent mf) {
        AppPaths paths = AppPaths.INSTANCE;
        // The codec provider and content processor are passed as method references, so they are
        // made only when the bus's wrappers call them.
        return new DeviceEventBus(new Tracker(),new BlockingCall(AppComponent::createSpsCodecProvider,new LazyContentProcessor(AppComponent::createContentProcessor)));
    }

    public static final SpsCodecProvider createSpsCodecProvider() {
        return new SpsCodecProvider();
    }

    public static final ContentProcessor createContentProcessor() {
        return new ContentProcessor();
    }

    public static final AudioDeviceSource createAudioDeviceSource2(AppComponent mf) {
        return new AudioDeviceSource(mf.createDeviceSource());
    }

    public static final PlatformServices createPlatformServices(AppComponent mf) {
        return new PlatformServices(
                mf.createDeviceRepository()
        );
    }

    public static final PortBinder createPortBinder(AppComponent mf) {
        AppPaths paths = AppPaths.INSTANCE;
        // PortFinder starts from a new PortBase, and the binder also gets the DispatcherPair
        // through key zd2.
        return new PortBinder(
                new PortFinder(new PortBase()),
                new Tracker(),
                mf.createUdpClient()
        );
    }

    public static final DispatcherPair createDispatcherPair(AppComponent mf) {
        return new DispatcherPair(new Tracker());
    }

    public static final EventQueue createEventQueue() {
        return new EventQueue();
    }

    public static final ServerStarter createServerStarter(AppComponent mf) {
        // The result is discarded: the call only makes sure the device store key is requested
        // before the server starter is built.
        mf.createDeviceStore();
        return new ServerStarter(new Dispatcher(mf.createSettingsDataStore()), mf.createPhoneConnections());
    }

    public static final WindowStateHolder createWindowStateHolder(AppComponent mf) {
        // The preferences read settings through a SettingsReader over a new Dispatcher and start
        // from a new ViewModelStub.
        return new ConnectionPreferences(new ViewModelStub(), new SettingsReader(new Dispatcher(mf.createSettingsDataStore())));
    }

    public static final DeviceFactory createDeviceFactory(AppComponent mf) {
        // The selection config store is fetched under its own long key and built by
        // createSelectionConfigStore when that key's builder runs.
        return new DeviceFactory(
                mf.singletons.getOrCreate("androidx.datastore.core.DataStore<com.azefsw.audioconnect.audio.devices.selection.dtos.PersistedAudioDeviceSelectionConfigCollection>", () -> createSelectionConfigStore(mf)),
                mf.createSelectionDataSource()
        );
    }

    public static final JsonDataStore createSelectionConfigStore(AppComponent mf) {
        // createSelectionStoreImpl takes only the scope, so this store runs on the app scope's
        // context as is, with no tracker context added.
        AppScope scope = mf.createAppScope();
        Tracker tracker = new Tracker();
        AppPaths paths = AppPaths.INSTANCE;
        return createSelectionStoreImpl(scope);
    }

    public static final SelectionHolder createSelectionHolder(AppComponent mf) {
        // UdpTransport wraps the j7 helper that createAudioRouter also fetches.
        return new UdpTransport(
                mf.singletons.getOrCreate("j7", AppComponent::createSelectionHelper)
        );
    }

    public static final SelectionStoreImpl createSelectionHelper() {
        // Returns an AudioHolder typed as SelectionStoreImpl.
        return new AudioHolder();
    }

    public static final ReporterGuard createReporterGuard(AppComponent mf) {
        // The two lambdas defer createEventReporterImpl and createReporterImpl, which go back
        // through the wq3 and qy3 keys each time the guard calls them.
        return new ReporterGuard(
                () -> createEventReporterImpl(mf),
                () -> createReporterImpl(mf),
                new Dispatcher(mf.createSettingsDataStore())
        );
    }

    public static final Reporter createReporterImpl(AppComponent mf) {
        // Delegates to the keyed lookup, so each call the guard's supplier makes returns what key
        // qy3 gives.
        return mf.createReporter();
    }

    public static final EventReporter createEventReporterImpl(AppComponent mf) {
        // Delegates to the keyed lookup, so each call the guard's supplier makes returns what key
        // wq3 gives.
        return mf.createWindowStateFlow();
    }

    public static final Reporter createCompositeReporter(AppComponent mf) {
        // Both reporters come through suppliers invoked right away below, console first and then
        // file, and each supplier goes through its own key, nu9 and kfc.
        Function0 console = () -> createConsoleReporter(mf);
        Function0 file = () -> createFileReporter(mf);
        boolean debug = DebugFlag.ENABLED;

        // The composite list holds exactly two reporters in fixed order, console then file, since
        // Arrays.asList keeps the array's order.
        return new CompositeReporter(Arrays.asList(new Reporter[]{
                (Reporter) console.invoke(),
                (Reporter) file.invoke()
        }));
    }

    public static final ConsoleReporter createConsoleReporter(AppComponent mf) {
        return mf.singletons.getOrCreate("nu9", () -> createConsoleReporterImpl(mf));
    }

    public static final ConsoleReporter createConsoleReporterImpl(AppComponent mf) {
        // ConsoleReporter gets a ReporterSink holding the component, a Dispatcher over the
        // settings store and a new AppClock.
        return new ConsoleReporter(
                new ReporterSink(mf),
                new Dispatcher(mf.createSettingsDataStore()),
                new AppClock()
        );
    }

    public static final FileReporter createFileReporter(AppComponent mf) {
        return mf.singletons.getOrCreate("kfc", () -> createFileReporterImpl(mf));
    }

    public static final FileReporter createFileReporterImpl(AppComponent mf) {
        // FileReporter and the ThrottledFetcher each get their own StorageKeyImpl built from the
        // same four kinds of parts, so the two never share one storage key object.
        return new FileReporter(
                new StorageKeyImpl(
                        new AppClock(),
                        new Dispatcher(mf.createSettingsDataStore()),
                        new Tracker(),
                        new FileSink(mf)
                )
        );
    }

    public static final EventReporter createEventReporter(AppComponent mf) {
        // The fetcher is fetched through key jfc, so the throttled reporter reaches it through
        // that key.
        ThrottledFetcher fetcher = mf.singletons.getOrCreate("jfc", () -> createThrottledFetcher(mf));
        // Durations.of(2, TimeSpanUnit.HOURS) gives the reporter a span of two hours.
        return new ThrottledReporter(
                fetcher,
                Durations.of(2, TimeSpanUnit.HOURS)
        );
    }

    public static final ThrottledFetcher createThrottledFetcher(AppComponent mf) {
        return new ThrottledFetcher(
                new StorageKeyImpl(
                        new AppClock(),
                        new Dispatcher(mf.createSettingsDataStore()),
                        new Tracker(),
                        new FileSink(mf)
                )
        );
    }

    public static final JsonDataStore createWindowSettingsStore(AppComponent mf) {
        // The window settings store uses the app scope plus the new Tracker's lazy context, with a
        // single PersistedWindowStore migration that reads the LoggerSinkImpl entry under a Gate.
        AppScope scope = mf.createAppScope();
        AppPaths paths = AppPaths.INSTANCE;
        return createWindowSettingsStoreImpl(
                scope,
                new Tracker(),
                new PersistedWindowStore(
                        mf.createLoggerSinkImpl(),
                        new Gate(mf.createWindowSettingsEntry())
                )
        );
    }

    public static final PresenterFactory createWindowPresenterFactory(AppComponent mf) {
        // The NativePresenter's bridge is a new LocalServerBridge over the keyed local server
        // facade, separate from the bridge inside ConnectionService.
        return new PresenterFactory(
                new NativePresenter(
                        new LocalServerBridge(
                                mf.createDeviceSelector(),
                                new JsonAdapter(mf.createWindowSettingsEntry())
                        )
                ),
                new PresenterImpl()
        );
    }

    public static final CodecRegistry createCodecRegistry() {
        return new CodecRegistry();
    }

    public static final PlatformInfo createPlatformInfoImpl() {
        return new PlatformInfo();
    }

    public static final PermissionChecker createPermissionCheckerImpl() {
        return new PermissionChecker();
    }

    public static final StatusReporter createStatusReporterImpl2() {
        return new StatusReporter();
    }

    public static final TimerSource createTimerSourceImpl() {
        return new TimerSource();
    }

    public static final MessageBus createMessageBusImpl() {
        return new MessageBus();
    }

    public static final MessageCodec createMessageCodecImpl() {
        return new MessageCodec();
    }

    public static final Notifier createLogSinkHolder(AppComponent mf) {
        // Notifier wraps the audio device source, so its builder also requests the vp1 key.
        return new Notifier(mf.createAudioDeviceSource());
    }

    public static final LoggerSink createLogSink() {
        return new LoggerSink();
    }

    public static final EmbedFactory createEmbedFactoryImpl(AppComponent mf) {
        AppPaths paths = AppPaths.INSTANCE;
        return new EmbedFactory();
    }

    /**
     * The graph is built once under its key, so the module and factory sets are fixed for the
     * component's lifetime. There are 25 modules and 25 factories, paired by name, and each
     * factory builds a new screen every time it is invoked.
     */
    public static final AppGraph createGraph(AppComponent mf) {
        // Each module is a new object built with no arguments; the screen factories below are what
        // reach back into the component.
        StreamDetailsModule streamDetailsModule = new StreamDetailsModule();
        SyncModule syncModule = new SyncModule();
        DiagnosticsModule diagnosticsModule = new DiagnosticsModule();
        SelectionModule selectionModule = new SelectionModule();
        ServerModule serverModule = new ServerModule();
        WindowModule windowModule = new WindowModule();
        PreferencesModule preferencesModule = new PreferencesModule();
        WindowHostModule windowHostModule = new WindowHostModule();
        DevicesModule devicesModule = new DevicesModule();
        ReportModule reportModule = new ReportModule();
        ConnectionStatusModule connectionStatusModule = new ConnectionStatusModule();
        HomeModule homeModule = new HomeModule();
        DeviceDetailsModule deviceDetailsModule = new DeviceDetailsModule();
        PlaybackModule playbackModule = new PlaybackModule();
        StreamSetupModule streamSetupModule = new StreamSetupModule();
        AboutModule aboutModule = new AboutModule();
        CaptureModule captureModule = new CaptureModule();
        LogsModule logsModule = new LogsModule();
        SettingsModule settingsModule = new SettingsModule();
        StreamSelectionModule streamSelectionModule = new StreamSelectionModule();
        DeviceSelectionModule deviceSelectionModule = new DeviceSelectionModule();
        ConnectionModule connectionModule = new ConnectionModule();
        StreamOptionsModule streamOptionsModule = new StreamOptionsModule();
        MainModule mainModule = new MainModule();
        ThemeModule themeModule = new ThemeModule();
        // Twenty-five modules are collected before any factory is made.
        Set modules = Sets.setOf(new ScreenModule[]{
                streamDetailsModule, syncModule, diagnosticsModule, selectionModule, serverModule, windowModule,
                preferencesModule, windowHostModule, devicesModule, reportModule, connectionStatusModule, homeModule,
                deviceDetailsModule, playbackModule, streamSetupModule, aboutModule, captureModule, logsModule,
                settingsModule, streamSelectionModule, deviceSelectionModule, connectionModule, streamOptionsModule,
                mainModule, themeModule
        });

        // Two-argument factories here take (args, context), except the selection and stream
        // selection factories, which take (context, args); each lambda keeps its factory's order
        // when it calls the builder.
        DevicesScreenFactory devicesFactory = new DevicesScreenFactory((Function2<DevicesScreenArgs, ScreenContext, DevicesScreen>) (args, context) -> createDevicesScreen(mf, args, context));
        HomeScreenFactory homeFactory = new HomeScreenFactory((Function1<ScreenContext, HomeScreen>) context -> createHomeScreen(mf, context));
        SettingsScreenFactory settingsFactory = new SettingsScreenFactory((Function1<ScreenContext, SettingsScreen>) context -> createSettingsScreen(mf, context));
        CaptureScreenFactory captureFactory = new CaptureScreenFactory((Function2<CaptureScreenArgs, ScreenContext, CaptureScreen>) (args, context) -> createCaptureScreen(mf, args, context));
        PlaybackScreenFactory playbackFactory = new PlaybackScreenFactory((Function2<PlaybackScreenArgs, ScreenContext, PlaybackScreen>) (args, context) -> createPlaybackScreen(mf, args, context));
        // AboutScreen needs nothing from the component, so a static method reference fits
        // Function2 directly.
        AboutScreenFactory aboutFactory = new AboutScreenFactory((Function2<AboutScreenArgs, ScreenContext, AboutScreen>) AppComponent::createAboutScreen);
        SyncScreenFactory syncFactory = new SyncScreenFactory((Function1<ScreenContext, SyncScreen>) context -> createSyncScreen(mf, context));
        WindowScreenFactory windowFactory = new WindowScreenFactory((Function1<ScreenContext, WindowScreen>) context -> createWindowScreen(mf, context));
        DeviceSelectionScreenFactory deviceSelectionFactory = new DeviceSelectionScreenFactory((Function1<ScreenContext, DeviceSelectionScreen>) context -> createDeviceSelectionScreen(mf, context));
        StreamDetailsScreenFactory streamDetailsFactory = new StreamDetailsScreenFactory((Function2<StreamDetailsScreenArgs, ScreenContext, StreamDetailsScreen>) (args, context) -> createStreamDetailsScreen(mf, args, context));
        ConnectionScreenFactory connectionFactory = new ConnectionScreenFactory((Function1<ScreenContext, ConnectionScreen>) context -> createConnectionScreen(mf, context));
        LogsScreenFactory logsFactory = new LogsScreenFactory((Function1<ScreenContext, LogsScreen>) context -> createLogsScreen(mf, context));
        StreamSetupScreenFactory streamSetupFactory = new StreamSetupScreenFactory((Function2<StreamSetupScreenArgs, ScreenContext, StreamSetupScreen>) (args, context) -> createStreamSetupScreen(mf, args, context));
        DeviceDetailsScreenFactory deviceDetailsFactory = new DeviceDetailsScreenFactory((Function2<DeviceDetailsScreenArgs, ScreenContext, DeviceDetailsScreen>) (args, context) -> createDeviceDetailsScreen(mf, args, context));
        DiagnosticsScreenFactory diagnosticsFactory = new DiagnosticsScreenFactory((Function1<ScreenContext, DiagnosticsScreen>) context -> createDiagnosticsScreen(mf, context));
        SelectionScreenFactory selectionFactory = new SelectionScreenFactory((Function2<ScreenContext, SelectionScreenArgs, SelectionScreen>) (context, args) -> createSelectionScreen(mf, context, args));
        ServerScreenFactory serverFactory = new ServerScreenFactory((Function1<ScreenContext, ServerScreen>) context -> createServerScreen(mf, context));
        PreferencesScreenFactory preferencesFactory = new PreferencesScreenFactory((Function1<ScreenContext, PreferencesScreen>) context -> createPreferencesScreen(mf, context));
        StreamSelectionScreenFactory streamSelectionFactory = new StreamSelectionScreenFactory((Function2<ScreenContext, StreamSelectionScreenArgs, StreamSelectionScreen>) (context, args) -> createStreamSelectionScreen(mf, context, args));
        WindowHostScreenFactory windowHostFactory = new WindowHostScreenFactory((Function2<WindowHostScreenArgs, ScreenContext, WindowHostScreen>) (args, context) -> createWindowHostScreen(mf, args, context));
        ReportScreenFactory reportFactory = new ReportScreenFactory((Function1<ScreenContext, ReportScreen>) context -> createReportScreen(mf, context));
        StreamOptionsScreenFactory streamOptionsFactory = new StreamOptionsScreenFactory((Function2<StreamOptionsScreenArgs, ScreenContext, StreamOptionsScreen>) (args, context) -> createStreamOptionsScreen(mf, args, context));
        // The main factory drops its context, since createMainScreen takes only the component.
        MainScreenFactory mainFactory = new MainScreenFactory((Function1<ScreenContext, MainScreen>) context -> createMainScreen(mf));
        // Unlike the others, the theme factory builds its ThemeSettingsSource inline, over a new
        // Dispatcher and the keyed navigator also given to the main screen.
        ThemeScreenFactory themeFactory = new ThemeScreenFactory((Function1<ScreenContext, ThemeSettingsSource>) context -> new ThemeSettingsSource(new Dispatcher(mf.createSettingsDataStore()), mf.createNavigator()));
        ConnectionStatusScreenFactory connectionStatusFactory = new ConnectionStatusScreenFactory((Function1<ScreenContext, ConnectionStatusScreen>) context -> createConnectionStatusScreen(mf, context));
        Set factories = Sets.setOf(new ScreenFactory[]{
                devicesFactory, homeFactory, settingsFactory, captureFactory, playbackFactory, aboutFactory,
                syncFactory, windowFactory, deviceSelectionFactory, streamDetailsFactory, connectionFactory,
                logsFactory, streamSetupFactory, deviceDetailsFactory, diagnosticsFactory, selectionFactory,
                serverFactory, preferencesFactory, streamSelectionFactory, windowHostFactory, reportFactory,
                streamOptionsFactory, connectionStatusFactory, mainFactory, themeFactory
        });

        FallbackHandler fallback = new FallbackHandler();
        AppGraphBuilder builder = new AppGraphBuilder();
        // The builder's collections are filled and its fallback set before AppGraph is constructed
        // from it.
        CollectionHelpers.addAll(builder.modules, modules);
        CollectionHelpers.addAll(builder.factories, factories);
        builder.fallback = fallback;
        return new AppGraph(builder);
    }

    /** The main window's first screen. */
    public static final MainScreen createMainScreen(AppComponent mf) {
        // The repository's server list is read once, when the screen is built, and passed next to
        // the repository itself.
        SettingsRepository settings = new SettingsRepository(mf.createSettingsDataStore());
        // One PurchaseManager goes to both the screen and its AccountRepository;
        // createAccountSignIn builds a separate pair of its own.
        PurchaseManager purchases = new PurchaseManager(new PurchaseService());
        // The session's lambda builds a new component per target; its ClientPeer context is the
        // app scope's context plus a new child Job whose parent is the app scope's Job, so
        // cancelling the app scope also cancels each peer. JobKt.getJob throws
        // IllegalStateException if the app scope's context holds no Job.
        return new MainScreen(
                settings.getServers(),
                settings,
                new SettingsDatabase(settings),
                Logger.INSTANCE,
                AppPaths.INSTANCE,
                purchases,
                new MainSession(mf.createConnectRetrier(), mf.createConnectionHandler().getRegistry(), target -> new AudioConnectComponent(mf,
                        new ClientPeer(mf.createAppScope().getCoroutineContext().plus(JobKt.Job(JobKt.getJob(mf.createAppScope().getCoroutineContext())))), new Dispatcher(mf.createSettingsDataStore()), new ComponentOptions(null), new EventLog())),
                new AccountRepository(mf.createAccountRemote(), purchases),
                new AppConfig("main"),
                mf.createNavigator(),
                mf.createAccountSignIn());
    }

    /** The account backend the account parts share. */
    public final AccountBackend createAccountBackend() {
        // AccountBackend's no-argument constructor serves as the builder; the account remote and
        // the sign-in's BackendApi both go through this key.
        return singletons.getOrCreate("accountBackend", AccountBackend::new);
    }

    /** The account backend as the account repositories reach it, with the sign-out they share. */
    public final AccountRemote createAccountRemote() {
        // Built over the accountBackend key; the main screen's AccountRepository and the sign-in's
        // AuthManager repository both use the remote from this key.
        return singletons.getOrCreate("accountRemote", () -> new AccountRemote(createAccountBackend()));
    }

    /** Sign-in and sign-out of the account, over the sign-in provider, the account backend and the push service. */
    public final AccountSignIn createAccountSignIn() {
        // Keyed as a whole, so the provider, repository, push template and token chain inside are
        // made each time this builder runs rather than per call; the port range lists three fixed
        // ports and the app scope is passed last.
        return singletons.getOrCreate("accountSignIn", () -> new AccountSignIn(
                new Host(new SignInProvider()),
                new AuthManager(new AccountRepository(createAccountRemote(), new PurchaseManager(new PurchaseService()))),
                new WebPushTemplate(new PushService()),
                new TokenRepository(new TokenStore(new BackendApi(createAccountBackend()))),
                new PortRange(List.of(53180, 53181, 53182)),
                createAppScope()));
    }

    /** The screens of the main window, the Main screen first. */
    public final AppNavigator createNavigator() {
        // The navigator starts at a Destination named Main with its other two fields null; the
        // main screen and the theme factory reach it through this key.
        return singletons.getOrCreate("mainNavigator", () -> new AppNavigator(new Destination("Main", null, null)));
    }

    public static final DevicesScreen createDevicesScreen(AppComponent mf, DevicesScreenArgs args, ScreenContext context) {
        // Each call builds a new screen with new helpers around the keyed device store; the use
        // case, settings feature, stream starter and stopper wrappers are all new per screen.
        return new DevicesScreen(
                mf.createJsonStore(),
                new StreamStarter(new DeviceFilter(mf.createDeviceStore(), DeviceKind.DEFAULT), mf.createJsonStore()),
                new RetryingRunner(new Dispatcher(mf.createSettingsDataStore()), new Backoff(new Tracker())),
                new DeviceRemover(mf.createDeviceStore()),
                new DeviceLister(mf.createDeviceStore()),
                new DeviceWatcher(mf.createDeviceStore()),
                new StreamStopper(mf.createDeviceUseCase()),
                mf.createSettingsFeature(),
                args,
                context);
    }

    public static final HomeScreen createHomeScreen(AppComponent mf, ScreenContext context) {
        // The starter, observer and stopper each get a new SyncHub, since createSyncHub is not
        // keyed, though all three hubs share the keyed TCP and UDP clients.
        return new HomeScreen(
                new SyncStarter(mf.createSyncHub()),
                new SyncObserver(mf.createSyncHub()),
                new ServerStatusSource(mf.createDeviceSource(), mf.singletons.getOrCreate("u61", () -> createServerMonitor(mf))),
                new DeviceLookup(mf.createDeviceStore(), mf.createDeviceSource()),
                new SyncStopper(mf.createSyncHub()),
                new DeviceCounter(mf.createDeviceStore()),
                new ConnectionWatcher(new ScopedDeviceWatcher(mf.createDeviceStore(), mf.createAppScope())),
                new DeviceFavorites(mf.createDeviceStore()),
                new DeviceHistory(mf.createDeviceStore()),
                new DeviceCleaner(mf.createDeviceStore()),
                new DeviceUpdater(mf.createDeviceStore()),
                new ServerController(mf.createSettingsFeature(), mf.createSharedEventQueue(), mf.createLogger(), mf.createDeviceSource()),
                new Dispatcher(mf.createSettingsDataStore()),
                context);
    }

    public static final ServerMonitor createServerMonitor(AppComponent mf) {
        // The server monitor, keyed as u61, reads platform events from the shared queue, gets the
        // Json codec through a CodecBridge, and runs on the app scope.
        return new ServerMonitor(
                new PlatformEventSource(mf.createDeviceSource(), new QueueReader(mf.createSharedEventQueue())),
                new CodecBridge(mf.createAudioStore(), new Tracker()),
                mf.createAppScope());
    }

    public static final SettingsScreen createSettingsScreen(AppComponent mf, ScreenContext context) {
        return new SettingsScreen(new Dispatcher(mf.createSettingsDataStore()), context);
    }

    public static final CaptureScreen createCaptureScreen(AppComponent mf, CaptureScreenArgs args, ScreenContext context) {
        // A ConnectionStreamLink joins a new binder and opener, and a StreamController gets a
        // callback holding the component; the playback and stream options screens are built the
        // same way with their own callbacks.
        return new CaptureScreen(
                new ConnectionStreamLink(
                        new ConnectionBinder(mf.createAppScope(), mf.createConnectionHandler(), new LogTracker()),
                        new StreamOpener(mf.createJsonStore(), mf.createDeviceStore())),
                new StreamController(mf.createDeviceUseCase(), new StreamCallback(mf)),
                new CaptureCallback(mf),
                args,
                context);
    }

    public static final PlaybackScreen createPlaybackScreen(AppComponent mf, PlaybackScreenArgs args, ScreenContext context) {
        // Same wiring as the capture screen, with a PlaybackCallback as the screen-specific part.
        return new PlaybackScreen(
                new ConnectionStreamLink(
                        new ConnectionBinder(mf.createAppScope(), mf.createConnectionHandler(), new LogTracker()),
                        new StreamOpener(mf.createJsonStore(), mf.createDeviceStore())),
                new StreamController(mf.createDeviceUseCase(), new StreamCallback(mf)),
                new PlaybackCallback(mf),
                args,
                context);
    }

    public static final AboutScreen createAboutScreen(AboutScreenArgs args, ScreenContext context) {
        return new AboutScreen(args, context);
    }

    public static final SyncScreen createSyncScreen(AppComponent mf, ScreenContext context) {
        // SyncToggler and SyncObserver each get their own new hub.
        return new SyncScreen(new SyncToggler(mf.createSyncHub()), new SyncObserver(mf.createSyncHub()), context);
    }

    public static final WindowScreen createWindowScreen(AppComponent mf, ScreenContext context) {
        return new WindowScreen(mf.createStatusReporter(), context);
    }

    public static final DeviceSelectionScreen createDeviceSelectionScreen(AppComponent mf, ScreenContext context) {
        return new DeviceSelectionScreen(mf.createSelectionStore(), context);
    }

    public static final StreamDetailsScreen createStreamDetailsScreen(AppComponent mf, StreamDetailsScreenArgs args, ScreenContext context) {
        return new StreamDetailsScreen(new StreamController(mf.createDeviceUseCase(), new StreamCallback(mf)), args, context);
    }

    public static final ConnectionScreen createConnectionScreen(AppComponent mf, ScreenContext context) {
        // The connection handler is passed directly and again inside ConnectionStateReader, and
        // both resolve key h8ip.
        return new ConnectionScreen(mf.createConnectionHandler(), new ConnectionStateReader(mf.createConnectionHandler()), context);
    }

    public static final LogsScreen createLogsScreen(AppComponent mf, ScreenContext context) {
        // The logs screen is built from an exporter over log settings and a watcher on the app
        // scope; the context given to this builder is not passed on.
        return new LogsScreen(
                new LogExporter(new LogSettings(new Dispatcher(mf.createSettingsDataStore())), new Tracker()),
                new ScopedDeviceWatcher(mf.createDeviceStore(), mf.createAppScope()));
    }

    public static final StreamSetupScreen createStreamSetupScreen(AppComponent mf, StreamSetupScreenArgs args, ScreenContext context) {
        // The configurator's launcher and closer both go through the status reporter key, and the
        // stream starter filters the keyed device store to DeviceKind.DEFAULT.
        return new StreamSetupScreen(
                new StreamConfigurator(
                        mf.createDeviceUseCase(),
                        new WindowLauncher(new WindowOpener(mf.createStatusReporter(), new WindowCallback(mf))),
                        new WindowCloser(mf.createStatusReporter(), new WindowOptions())),
                mf.createJsonStore(),
                new StreamStarter(new DeviceFilter(mf.createDeviceStore(), DeviceKind.DEFAULT), mf.createJsonStore()),
                args);
    }

    public static final DeviceDetailsScreen createDeviceDetailsScreen(AppComponent mf, DeviceDetailsScreenArgs args, ScreenContext context) {
        // The volume, mute and latency controls each receive their own StreamOpener, so the screen
        // holds three openers over the same keyed stores.
        return new DeviceDetailsScreen(
                new RetryingRunner(new Dispatcher(mf.createSettingsDataStore()), new Backoff(new Tracker())),
                mf.createJsonStore(),
                new DeviceFilter(mf.createDeviceStore(), DeviceKind.DEFAULT),
                new StreamVolumeControl(new StreamOpener(mf.createJsonStore(), mf.createDeviceStore())),
                new StreamMuteControl(new StreamOpener(mf.createJsonStore(), mf.createDeviceStore())),
                new StreamLatencyControl(new StreamOpener(mf.createJsonStore(), mf.createDeviceStore())),
                new DeviceRename(mf.createDeviceStore()),
                new DeviceIconSetter(mf.createDeviceStore()),
                new DeviceRemover(mf.createDeviceStore()),
                new DeviceWatcher(mf.createDeviceStore()),
                new StreamStopper(mf.createDeviceUseCase()),
                new DeviceShareAction(new DeviceShare(mf.createDeviceStore())),
                mf.createSettingsFeature(),
                args,
                context);
    }

    public static final DiagnosticsScreen createDiagnosticsScreen(AppComponent mf, ScreenContext context) {
        return new DiagnosticsScreen(
                new RetryingRunner(new Dispatcher(mf.createSettingsDataStore()), new Backoff(new Tracker())),
                new DiagnosticsCollector(new Backoff(new Tracker()), new ReportFormatter()),
                context);
    }

    public static final SelectionScreen createSelectionScreen(AppComponent mf, ScreenContext context, SelectionScreenArgs args) {
        // The selection screen reads the keyed device factory and selection holder, the same ones
        // SelectionPlugin and DeviceFactory use.
        return new SelectionScreen(mf.createSelectionStore(), mf.createSelectionDataSource(), context, args);
    }

    public static final ServerScreen createServerScreen(AppComponent mf, ScreenContext context) {
        // ServerDeviceBinder and the screen both get the server starter through key r15.
        return new ServerScreen(
                new ServerDeviceBinder(mf.createDeviceStore(), mf.createLogger()),
                new Dispatcher(mf.createSettingsDataStore()),
                mf.createLogger(),
                context);
    }

    public static final PreferencesScreen createPreferencesScreen(AppComponent mf, ScreenContext context) {
        return new PreferencesScreen(new Dispatcher(mf.createSettingsDataStore()), context);
    }

    public static final StreamSelectionScreen createStreamSelectionScreen(AppComponent mf, ScreenContext context, StreamSelectionScreenArgs args) {
        // The use case is made twice, once inside the StreamController and once passed directly,
        // and createDeviceUseCase is not keyed, so they are two different StreamPair objects.
        return new StreamSelectionScreen(
                new StreamController(mf.createDeviceUseCase(), new StreamCallback(mf)),
                new StreamSelectionCallback(mf),
                mf.createDeviceUseCase(),
                context,
                args);
    }

    public static final WindowHostScreen createWindowHostScreen(AppComponent mf, WindowHostScreenArgs args, ScreenContext context) {
        // The window host screen gets a new layout, a new opener and the keyed session tracker;
        // its constructor takes args but not the context given to this builder.
        return new WindowHostScreen(
                new WindowLayout(new LayoutMetrics()),
                new WindowOpener(mf.createStatusReporter(), new WindowCallback(mf)),
                new Tracker(),
                mf.createSessionTracker(),
                args);
    }

    public static final ReportScreen createReportScreen(AppComponent mf, ScreenContext context) {
        // childFactory turns the ChildScreenFactory into a function that builds a child screen for
        // each context it is given.
        AppClock clock = new AppClock();
        return new ReportScreen(
                clock,
                new LogTracker(),
                new Dispatcher(mf.createSettingsDataStore()),
                mf.createWindowController(),
                new ConnectionStateReader(mf.createConnectionHandler()),
                childFactory(new ChildScreenFactory(mf)),
                context);
    }

    public static final StreamOptionsScreen createStreamOptionsScreen(AppComponent mf, StreamOptionsScreenArgs args, ScreenContext context) {
        return new StreamOptionsScreen(
                new ConnectionStreamLink(
                        new ConnectionBinder(mf.createAppScope(), mf.createConnectionHandler(), new LogTracker()),
                        new StreamOpener(mf.createJsonStore(), mf.createDeviceStore())),
                new StreamController(mf.createDeviceUseCase(), new StreamCallback(mf)),
                new Dispatcher(mf.createSettingsDataStore()),
                new OptionsValidator(),
                new StreamOptionsCallback(mf),
                args,
                context);
    }

    public static final ConnectionStatusScreen createConnectionStatusScreen(AppComponent mf, ScreenContext context) {
        return new ConnectionStatusScreen(mf.createConnectionHandler(), context);
    }

    public static final RootComponent createRootComponent(AppComponent mf, RootContext rootContext) {
        // A new root per call; its dependencies are deferred behind a supplier that, when run,
        // looks up the codec provider, presenter factory and status reporter by key again.
        return new RootComponent(
                new AppClock(),
                new Dispatcher(mf.createSettingsDataStore()),
                mf.createWindowSettingsHolder(),
                mf.createWindowPresenter(),
                mf.createStatusReporter(),
                new MessageIdSource(),
                mf.createCodecProvider(),
                mf.createSessionTracker(),
                () -> createRootDependencies(mf),
                rootContext);
    }

    public static final RootDependencies createRootDependencies(AppComponent mf) {
        return new RootDependencies(mf.createCodecProvider(), mf.createWindowPresenter(), mf.createStatusReporter());
    }

    public static final AppModules provideAppModules(AppComponent mf) {
        // Indirection that lets createAppController defer the module build through a Function0.
        return mf.createAppModules();
    }

    public static final WindowRegistry createWindowRegistry(AppComponent mf) {
        // The window registry gets a new ViewModelStub, positioner and sizer, with the keyed
        // status reporter.
        return new WindowRegistry(new ViewModelStub(), mf.createStatusReporter(), new WindowPositioner(), new WindowSizer());
    }

    public static final SessionTracker createSessionTrackerImpl() {
        return new SessionTracker();
    }

    public static final ShortcutStore createShortcutStore() {
        return new ShortcutStore();
    }

    public static final PlatformState createPlatformState() {
        return new PlatformState();
    }

    public static final MessageHandlers createMessageHandlers(AppComponent mf) {
        // The handler set is passed as a supplier, so createMessageHandlerSet and its seven
        // handlers are built only when MessageHandlers invokes it.
        return new MessageHandlers(mf.createMessageBus(), () -> createMessageHandlerSet(mf));
    }

    public static final Set createMessageHandlerSet(AppComponent mf) {
        // Four handlers take createSettingsFeature, which builds a new RequestGateway per call, so
        // those handlers hold separate gateways.
        ServerHandshakeHandler handshakeHandler = new ServerHandshakeHandler(mf.createAudioStore(), mf.createSharedEventQueue(), mf.createSettingsFeature(), mf.createDeviceSource(), new Tracker(), new Dispatcher(mf.createSettingsDataStore()));
        MessageEncoderHandler encoderHandler = new MessageEncoderHandler(mf.createMessageCodec(), mf.createSettingsFeature());
        NotificationHandler notificationHandler = new NotificationHandler(mf.createNotifier(), mf.createMessageCodec(), new Tracker());
        // The stream registry and buffer pool are fetched through keys m37 and w01, while the
        // decoder and callback are new for each run of the set builder.
        AudioStreamHandler audioStreamHandler = new AudioStreamHandler(
                mf.singletons.getOrCreate("m37", () -> createStreamRegistry(mf)),
                new StreamDecoder(new DecoderFactory(), mf.createAudioStore(), new Tracker()),
                new StreamHandlerCallback(mf),
                mf.createNotifier(),
                mf.createLoggerSink(),
                mf.singletons.getOrCreate("w01", () -> createAudioBufferPool(mf)),
                mf.createSettingsFeature(),
                new Dispatcher(mf.createSettingsDataStore()));
        // The session handler repeats ConnectionLoop's start and stop callback pair and also takes
        // the component itself.
        SessionMessageHandler sessionHandler = new SessionMessageHandler(mf.createAudioStore(), new Dispatcher(mf.createSettingsDataStore()), mf.createLoggerSink(), mf, mf.createAudioDeviceSource(), mf.createJsonSerializer(), mf.createDeviceRepository(),
                new CallbackPair(new ConnectionStartCallback(mf), new ConnectionStopCallback(mf)));
        // The receivers are deferred behind a LazyHolder, so the six receivers are built only when
        // the receiver bus handler reads it.
        ServerMessageReceiverBus receiverBus = mf.singletons.getOrCreate("com.azefsw.audioconnect.server.network.messages.`receiver`.ServerMessageReceiverBus",
                AppComponent::createServerMessageReceiverBus);
        Function0 receivers = () -> createMessageReceiverSet(mf);
        ReceiverBusHandler receiverBusHandler = new ReceiverBusHandler(receiverBus, new LazyHolder(receivers));
        PlatformEventHandler platformEventHandler = new PlatformEventHandler(mf.createSharedEventQueue(), mf.createSettingsFeature(), mf.createDeviceSource(), new EventFormatter(new ReportFormatter()));
        return Sets.setOf(new MessageHandler[]{handshakeHandler, encoderHandler, notificationHandler, audioStreamHandler, sessionHandler, receiverBusHandler, platformEventHandler});
    }

    public static final StreamRegistry createStreamRegistry(AppComponent mf) {
        // The registry gets the keyed event log, a new Tracker and a Dispatcher over the settings
        // store.
        return new StreamRegistry(mf.createJsonSerializer(), new Tracker(), new Dispatcher(mf.createSettingsDataStore()));
    }

    public static final AudioBufferPool createAudioBufferPool(AppComponent mf) {
        // The pool is sized by BufferSize.DEFAULT.
        return new AudioBufferPool(BufferSize.DEFAULT);
    }

    public static final ServerMessageReceiverBus createServerMessageReceiverBus() {
        return new ServerMessageReceiverBus();
    }

    public static final Set createMessageReceiverSet(AppComponent mf) {
        // Ping, buffer and version receivers take no dependencies, the timer receiver reads the
        // timer source, the codec receiver uses the message codec, and the notification receiver
        // holds the keyed nkc state.
        PingReceiver pingReceiver = new PingReceiver();
        TimerReceiver timerReceiver = new TimerReceiver(new TimerReader(mf.createTimerSource()));
        CodecReceiver codecReceiver = new CodecReceiver(mf.createMessageCodec());
        BufferReceiver bufferReceiver = new BufferReceiver();
        VersionReceiver versionReceiver = new VersionReceiver();
        NotificationReceiver notificationReceiver = new NotificationReceiver(mf.singletons.getOrCreate("nkc", AppComponent::createNotificationState));
        return Sets.setOf(new MessageReceiver[]{pingReceiver, timerReceiver, codecReceiver, bufferReceiver, versionReceiver, notificationReceiver});
    }

    public static final NotificationState createNotificationState() {
        return new NotificationState();
    }

    public static final ServerPlugin createServerPlugin(AppComponent mf) {
        // PresenceTracker gets a new ServerConfig and the component.
        return new PresenceTracker(new ServerConfig(), mf);
    }

    public static final DiagnosticsState createDiagnosticsState() {
        // Returns a DecoderDefaults typed as DiagnosticsState.
        return new DecoderDefaults();
    }

    public static final HookState createHookState() {
        return new HookState();
    }

    public static ScopeImpl createAppScopeCore() {
        // The scope context combines a SupervisorPart with no parent and the default dispatcher
        // part, then adds an exception handler part, and Scopes.create wraps the result.
        return Scopes.create(ContextCombiner.combine((ContextPart) new SupervisorPart(null), (ContextPart) DefaultDispatcherPart.INSTANCE).plus(new ExceptionHandlerPart()));
    }

    // JSON file store for the main window settings, running in a scope derived from the given one
    public static JsonDataStore createWindowSettingsStoreImpl(AppScope scope, Tracker tracker, PersistedWindowStore migration) {
        // The store scope adds the tracker's lazily made context to the given scope's context, so
        // the store runs with that extra element on top of the app scope's elements.
        AppPaths paths = AppPaths.INSTANCE;
        ScopeImpl storeScope = Scopes.create(scope.getContext().plus(tracker.lazyContext.getValue()));
        // The path is a lambda, so the directory is resolved each time storage or recovery asks
        // for it; a directory D gives D/main_window_settings.json.
        Function0 pathProducer = () -> windowSettingsPath(paths);
        JsonWindowSettings defaultValue = JsonWindowSettings.DEFAULT;
        List migrations = Collections.singletonList(migration);
        JsonDefaults jsonDefaults = AppDispatchers.DEFAULT;
        JsonOptionsBuilder builder = new JsonOptionsBuilder(jsonDefaults);
        // Only explicitNulls and ignoreUnknownKeys change from the defaults: null properties are
        // left out when writing and unknown keys are skipped on read, so files with extra fields
        // still load.
        builder.explicitNulls = false;
        builder.ignoreUnknownKeys = true;
        // JsonOptions takes its flags positionally in this order; swapping two booleans would
        // still compile but change how the file is read and written.
        JsonOptions options = new JsonOptions(builder.encodeDefaults, builder.ignoreUnknownKeys, builder.isLenient, builder.useArrayPolymorphism, builder.allowStructuredMapKeys, builder.explicitNulls, builder.coerceInputValues, builder.prettyPrint);
        JsonInstance json = new JsonInstance(options);
        // A new ProcessLock per store, handed only to the recovery below.
        ProcessLock lock = ProcessLocks.create();
        FileAccess fileAccess = FileAccessDefaults.SYSTEM;
        WindowSettingsPathProducer producer = new WindowSettingsPathProducer(pathProducer);
        WindowSettingsSerializerSource serializerSource = WindowSettingsSerializerSource.INSTANCE;
        // The serializer source is wrapped in a LazyHolder and the serializer also holds the
        // default value.
        JsonFileSerializer serializer = new JsonFileSerializer(json, new LazyHolder(serializerSource), defaultValue);
        FileStorage storage = new FileStorage(fileAccess, serializer, producer);
        // Recovery gets the same path producer, file access and default value as storage, plus the
        // lock, so both act on the same file.
        CorruptionHandler corruptionHandler = new CorruptionHandler(new WindowSettingsRecovery(pathProducer, fileAccess, lock, defaultValue));
        // One MigrationStep wraps the whole migration list, with null as its second argument.
        List steps = Collections.singletonList(new MigrationStep(migrations, null));
        return new JsonDataStore(storage, steps, corruptionHandler, storeScope);
    }

    public static Path windowSettingsPath(PathProvider provider) {
        // Casts the provider to AppPaths, so any other PathProvider throws ClassCastException;
        // every path helper below does the same.
        return ((AppPaths) provider).getDirectory().resolve("main_window_settings.json");
    }

    public static ChildScreen createChildScreen(ChildScreenFactory factory, ScreenContext context) {
        // Delegates to the factory for each context, building a new child screen per call.
        return factory.create(context);
    }

    public static ChildFactory childFactory(ChildScreenFactory factory) {
        // The returned function holds the factory and builds a child on each invocation.
        return context -> createChildScreen(factory, context);
    }

    /**
     * Same build as the window settings store but with the configs/audio-devices.json path,
     * NoMigrations and no tracker context: the store runs on the given scope unchanged.
     */
    public static JsonDataStore createSelectionStoreImpl(AppScope scope) {
        AppPaths paths = AppPaths.INSTANCE;
        Function0 pathProducer = () -> audioDevicesPath(paths);
        PersistedAudioDeviceSelectionConfigCollection defaultValue = PersistedAudioDeviceSelectionConfigCollection.DEFAULT;
        NoMigrations migrations = NoMigrations.INSTANCE;
        JsonDefaults jsonDefaults = AppDispatchers.DEFAULT;
        JsonOptionsBuilder builder = new JsonOptionsBuilder(jsonDefaults);
        builder.explicitNulls = false;
        builder.ignoreUnknownKeys = true;
        JsonOptions options = new JsonOptions(builder.encodeDefaults, builder.ignoreUnknownKeys, builder.isLenient, builder.useArrayPolymorphism, builder.allowStructuredMapKeys, builder.explicitNulls, builder.coerceInputValues, builder.prettyPrint);
        JsonInstance json = new JsonInstance(options);
        ProcessLock lock = ProcessLocks.create();
        FileAccess fileAccess = FileAccessDefaults.SYSTEM;
        AudioDevicesPathProducer producer = new AudioDevicesPathProducer(pathProducer);
        AudioDevicesSerializerSource serializerSource = AudioDevicesSerializerSource.INSTANCE;
        JsonFileSerializer serializer = new JsonFileSerializer(json, new LazyHolder(serializerSource), defaultValue);
        FileStorage storage = new FileStorage(fileAccess, serializer, producer);
        CorruptionHandler corruptionHandler = new CorruptionHandler(new AudioDevicesRecovery(pathProducer, fileAccess, lock, defaultValue));
        List steps = Collections.singletonList(new MigrationStep(migrations, null));
        return new JsonDataStore(storage, steps, corruptionHandler, scope);
    }

    public static Path specsPath(PathProvider provider) {
        // The directory comes first, so directory D gives D/connections/specs.json.
        return ((AppPaths) provider).getDirectory().resolve("connections/specs.json");
    }

    /**
     * Unlike the selection and spec stores, the settings store adds the tracker's context to the
     * scope and takes its migrations from the caller, which in createSettingsStore is the single
     * SettingsMigration.
     */
    public static JsonDataStore createJsonStoreImpl(AppScope scope, List migrations, Tracker tracker) {
        AppPaths paths = AppPaths.INSTANCE;
        ScopeImpl storeScope = Scopes.create(scope.getContext().plus(tracker.lazyContext.getValue()));
        Function0 pathProducer = () -> settingsPath(paths);
        JsonSettings defaultValue = JsonSettings.DEFAULT;
        JsonDefaults jsonDefaults = AppDispatchers.DEFAULT;
        JsonOptionsBuilder builder = new JsonOptionsBuilder(jsonDefaults);
        builder.explicitNulls = false;
        builder.ignoreUnknownKeys = true;
        JsonOptions options = new JsonOptions(builder.encodeDefaults, builder.ignoreUnknownKeys, builder.isLenient, builder.useArrayPolymorphism, builder.allowStructuredMapKeys, builder.explicitNulls, builder.coerceInputValues, builder.prettyPrint);
        JsonInstance json = new JsonInstance(options);
        ProcessLock lock = ProcessLocks.create();
        FileAccess fileAccess = FileAccessDefaults.SYSTEM;
        SettingsPathProducer producer = new SettingsPathProducer(pathProducer);
        SettingsSerializerSource serializerSource = SettingsSerializerSource.INSTANCE;
        JsonFileSerializer serializer = new JsonFileSerializer(json, new LazyHolder(serializerSource), defaultValue);
        FileStorage storage = new FileStorage(fileAccess, serializer, producer);
        CorruptionHandler corruptionHandler = new CorruptionHandler(new SettingsRecovery(pathProducer, fileAccess, lock, defaultValue));
        // Whatever migrations the caller passed go into one MigrationStep; an empty list still
        // yields exactly one step.
        List steps = Collections.singletonList(new MigrationStep(migrations, null));
        return new JsonDataStore(storage, steps, corruptionHandler, storeScope);
    }

    /**
     * Legacy connection specs at connections/legacy-specs.json, with NoMigrations and the given
     * scope unchanged.
     */
    public static JsonDataStore createLegacySpecsStore(AppScope scope) {
        AppPaths paths = AppPaths.INSTANCE;
        Function0 pathProducer = () -> legacySpecsPath(paths);
        LegacyConnectionSpecs defaultValue = LegacyConnectionSpecs.DEFAULT;
        NoMigrations migrations = NoMigrations.INSTANCE;
        JsonDefaults jsonDefaults = AppDispatchers.DEFAULT;
        JsonOptionsBuilder builder = new JsonOptionsBuilder(jsonDefaults);
        builder.explicitNulls = false;
        builder.ignoreUnknownKeys = true;
        JsonOptions options = new JsonOptions(builder.encodeDefaults, builder.ignoreUnknownKeys, builder.isLenient, builder.useArrayPolymorphism, builder.allowStructuredMapKeys, builder.explicitNulls, builder.coerceInputValues, builder.prettyPrint);
        JsonInstance json = new JsonInstance(options);
        ProcessLock lock = ProcessLocks.create();
        FileAccess fileAccess = FileAccessDefaults.SYSTEM;
        LegacySpecsPathProducer producer = new LegacySpecsPathProducer(pathProducer);
        LegacySpecsSerializerSource serializerSource = LegacySpecsSerializerSource.INSTANCE;
        JsonFileSerializer serializer = new JsonFileSerializer(json, new LazyHolder(serializerSource), defaultValue);
        FileStorage storage = new FileStorage(fileAccess, serializer, producer);
        CorruptionHandler corruptionHandler = new CorruptionHandler(new LegacySpecsRecovery(pathProducer, fileAccess, lock, defaultValue));
        List steps = Collections.singletonList(new MigrationStep(migrations, null));
        return new JsonDataStore(storage, steps, corruptionHandler, scope);
    }

    /**
     * Current connection specs at connections/specs.json, built like the legacy store but with
     * ConnectionSpecs defaults and its own serializer source and recovery.
     */
    public static JsonDataStore createSpecsStore(AppScope scope) {
        AppPaths paths = AppPaths.INSTANCE;
        Function0 pathProducer = () -> specsPath(paths);
        ConnectionSpecs defaultValue = ConnectionSpecs.DEFAULT;
        NoMigrations migrations = NoMigrations.INSTANCE;
        JsonDefaults jsonDefaults = AppDispatchers.DEFAULT;
        JsonOptionsBuilder builder = new JsonOptionsBuilder(jsonDefaults);
        builder.explicitNulls = false;
        builder.ignoreUnknownKeys = true;
        JsonOptions options = new JsonOptions(builder.encodeDefaults, builder.ignoreUnknownKeys, builder.isLenient, builder.useArrayPolymorphism, builder.allowStructuredMapKeys, builder.explicitNulls, builder.coerceInputValues, builder.prettyPrint);
        JsonInstance json = new JsonInstance(options);
        ProcessLock lock = ProcessLocks.create();
        FileAccess fileAccess = FileAccessDefaults.SYSTEM;
        SpecsPathProducer producer = new SpecsPathProducer(pathProducer);
        SpecsSerializerSource serializerSource = SpecsSerializerSource.INSTANCE;
        JsonFileSerializer serializer = new JsonFileSerializer(json, new LazyHolder(serializerSource), defaultValue);
        FileStorage storage = new FileStorage(fileAccess, serializer, producer);
        CorruptionHandler corruptionHandler = new CorruptionHandler(new SpecsRecovery(pathProducer, fileAccess, lock, defaultValue));
        List steps = Collections.singletonList(new MigrationStep(migrations, null));
        return new JsonDataStore(storage, steps, corruptionHandler, scope);
    }

    public static Path audioDevicesPath(PathProvider provider) {
        // Directory D gives D/configs/audio-devices.json.
        return ((AppPaths) provider).getDirectory().resolve("configs/audio-devices.json");
    }

    public static Path settingsPath(PathProvider provider) {
        // Directory D gives D/settings.json, the file the settings store and its recovery share.
        return ((AppPaths) provider).getDirectory().resolve("settings.json");
    }

    public static Path legacySpecsPath(PathProvider provider) {
        // Directory D gives D/connections/legacy-specs.json.
        return ((AppPaths) provider).getDirectory().resolve("connections/legacy-specs.json");
    }

    /*
     * AppComponent2 builds the shared stores under these names. Each one
     * builds the store of the method it calls, so every component caches the same kind of store
     * under a store's key.
     */
    public static JsonDataStore createSettingsDataStore(AppScope scope, List migrations, DispatcherProvider dispatchers) {
        // Builds its Tracker from the given dispatcher provider, where createSettingsStore uses a
        // no-argument Tracker.
        return createJsonStoreImpl(scope, migrations, new Tracker(dispatchers));
    }

    public static JsonDataStore createDeviceSelectionDataStore(AppScope scope) {
        // Passes straight through to the selection store builder, so the scope is used as given.
        return createSelectionStoreImpl(scope);
    }

    public static JsonDataStore createLegacyConnectionDataStore(AppScope scope) {
        // Passes straight through to the legacy specs store builder, so the scope is used as
        // given.
        return createLegacySpecsStore(scope);
    }
}
