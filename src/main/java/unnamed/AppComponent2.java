/*
 * Wires the object graph for one child scope by handing each dependency to getOrCreate with a
 * string key and a factory, so repeated requests resolve through a keyed store instead of calling
 * constructors directly. Three stores are used: this component's own InstanceCache, the parent's
 * cache when the parent is a ScopedComponent, and the app component's singletons. Public getters
 * choose the store and key, while the static create methods build instances and reach back through
 * those getters for their own dependencies, so one request can build a whole chain.
 * getConnectionFacade is the widest entry point: its factory gathers nearly everything else into
 * one DeviceConnectionImpl.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import kotlinx.serialization.json.Json;

public final class AppComponent2 extends ChildComponent implements ScopedComponent {
    /**
     * This component's own store, used for keys such as x77, xp9, i7, e19 and bjc; getCache
     * exposes it so this component can serve as a ScopedComponent for components below it.
     */
    public final InstanceCache cache = new InstanceCache();

    /**
     * The session controller lives in the parent's cache under gr1, not in this component's cache,
     * so it is tied to the parent scope; a parent that is not a ScopedComponent is rejected.
     */
    public final SessionController getSessionController() {
        ParentComponent parentComponent = this.parent;
        boolean z = parentComponent instanceof ScopedComponent;
        if (z) {
            return (SessionController) ((ScopedComponent) parentComponent).getCache().getOrCreate("gr1", () -> createSessionController(this));
        }
        // Failure path for a parent that is not a ScopedComponent: the message embeds the false
        // result of the instanceof check and the parent's string form, laid out like a require
        // diagram.
        throw new IllegalArgumentException(("\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + z + "\n        " + parentComponent + "\n").toString());
    }

    /**
     * Same parent-scoped rule as getSessionController, under key op9; the factory takes no
     * component because StateHolder has no constructor arguments here.
     */
    public final StateHolder getStateHolder() {
        ParentComponent parentComponent = this.parent;
        boolean z = parentComponent instanceof ScopedComponent;
        if (z) {
            return (StateHolder) ((ScopedComponent) parentComponent).getCache().getOrCreate("op9", AppComponent2::createStateHolder);
        }
        throw new IllegalArgumentException(("\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + z + "\n        " + parentComponent + "\n").toString());
    }

    /**
     * Not cached: every call builds a new UseCaseFactory, ServiceBinding, SettingsAccess and
     * UseCaseBundle, though the pieces they wrap (app scope, connection service, id generator,
     * data store) come from app singletons.
     */
    public final UseCaseBundle getUseCaseBundle() {
        UseCaseFactory useCaseFactory = new UseCaseFactory();
        AppComponent appComponent = this.parent.app;
        AudioEndpoint appScope = getAppScope();
        // The connection service is an app singleton under h8ip; its factory pulls the spec store,
        // clock, dispatchers and app scope through this component's getters.
        ConnectionService connectionService = (ConnectionService) this.parent.app.singletons.getOrCreate("h8ip", () -> createConnectionService(this));
        AppComponent appComponent2 = this.parent.app;
        HandshakeConfig handshakeConfig = new HandshakeConfig();
        // Bare getClass() calls like this one only throw NullPointerException when the reference
        // is null; their result is discarded.
        appComponent2.getClass();
        ServiceBinding serviceBinding = new ServiceBinding(appScope, connectionService, handshakeConfig);
        appComponent.getClass();
        Dispatcher dataStoreHolder = getDataStoreHolder();
        AppComponent appComponent3 = this.parent.app;
        DispatchPolicy dispatchPolicy = new DispatchPolicy(getDispatcherProvider());
        appComponent3.getClass();
        // Settings access pairs a fresh Dispatcher around the settings data store with a
        // DispatchPolicy over a freshly fetched dispatcher provider.
        SettingsAccess settingsAccess = new SettingsAccess(dataStoreHolder, dispatchPolicy);
        // The id generator slot (key ikc) is filled by createIdGenerator, which returns an
        // EventLog typed as IdGenerator.
        return new UseCaseBundle(new UseCaseSet(useCaseFactory, serviceBinding, settingsAccess, (IdGenerator) this.parent.app.singletons.getOrCreate("ikc", AppComponent2::createIdGenerator)));
    }

    public final SettingsStore getSettingsStore() {
        ParentComponent parentComponent = this.parent;
        boolean z = parentComponent instanceof ScopedComponent;
        if (z) {
            return (SettingsStore) ((ScopedComponent) parentComponent).getCache().getOrCreate("gz7", AppComponent2::createSettingsStore);
        }
        throw new IllegalArgumentException(("\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + z + "\n        " + parentComponent + "\n").toString());
    }

    /**
     * The scoped-parent check is kept even though the result goes into this component's own cache
     * under bjc, because createDeviceSelection casts the parent to ScopedComponent to read the
     * SelectionState.
     */
    public final DeviceSelection getDeviceSelection() {
        ParentComponent parentComponent = this.parent;
        boolean z = parentComponent instanceof ScopedComponent;
        if (z) {
            return (DeviceSelection) this.cache.getOrCreate("bjc", () -> createDeviceSelection(this));
        }
        throw new IllegalArgumentException(("\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + z + "\n        " + parentComponent + "\n").toString());
    }

    /**
     * Own-cache entries like this one and the timer state and device cache below need no parent
     * check, since they never touch the parent.
     */
    public final NotificationState getNotificationState() {
        return (NotificationState) this.cache.getOrCreate("e19", AppComponent2::createNotificationState);
    }

    @Override
    public final InstanceCache getCache() {
        return this.cache;
    }

    /**
     * Entry point for the assembled connection; the factory captures this component, so every
     * dependency is resolved from this component's getters at build time.
     */
    public final DeviceConnectionImpl getConnectionFacade() {
        return (DeviceConnectionImpl) this.cache.getOrCreate("x77", () -> createConnectionFacade(this));
    }

    public final TimerState getTimerState() {
        return (TimerState) this.cache.getOrCreate("xp9", AppComponent2::createTimerState);
    }

    public final DeviceCache getDeviceCache() {
        return (DeviceCache) this.cache.getOrCreate("i7", AppComponent2::createDeviceCache);
    }

    /**
     * App-wide singleton lookups begin here; when the factory receives this component, an instance
     * built on first request is constructed from the requesting component's getters.
     */
    public final PresenceTracker getPresenceTracker() {
        AppComponent appComponent = this.parent.app;
        return (PresenceTracker) appComponent.singletons.getOrCreate("qoc", () -> createPresenceTracker(this));
    }

    public final AudioEndpoint getAppScope() {
        AppComponent appComponent = this.parent.app;
        return (AudioEndpoint) appComponent.singletons.getOrCreate("@AppCoroutineScopekotlinx.coroutines.CoroutineScope", () -> createAppScope(this));
    }

    public final LegacySpecStore getLegacySpecStore() {
        AppComponent appComponent = this.parent.app;
        return (LegacySpecStore) appComponent.singletons.getOrCreate("v5e", () -> createLegacySpecStore(this));
    }

    public final ClockSource getClock() {
        AppComponent appComponent = this.parent.app;
        return (ClockSource) appComponent.singletons.getOrCreate("tz5", () -> createClock(this));
    }

    /**
     * The underlying data store is an app singleton, but each call wraps it in a new Dispatcher,
     * so callers get distinct wrappers over one keyed store entry.
     */
    public final Dispatcher getDataStoreHolder() {
        AppComponent appComponent = this.parent.app;
        return new Dispatcher((ViewModel) appComponent.singletons.getOrCreate("androidx.datastore.core.DataStore<com.azefsw.audioconnect.settings.JsonSettings>", () -> createSettingsDataStore(this)));
    }

    public final UdpTransport getUdpTransport() {
        AppComponent appComponent = this.parent.app;
        return (UdpTransport) appComponent.singletons.getOrCreate("qw2", () -> createUdpTransport(this));
    }

    public final AudioHolder getAudioHolder() {
        AppComponent appComponent = this.parent.app;
        return (AudioHolder) appComponent.singletons.getOrCreate("j7", AppComponent2::createAudioHolder);
    }

    /**
     * Not cached here: each call asks DispatcherProviderFactory again with the app component.
     */
    public final DispatcherProvider getDispatcherProvider() {
        return DispatcherProviderFactory.create(this.parent.app);
    }

    public final DispatcherHost getRetryPolicy() {
        AppComponent appComponent = this.parent.app;
        return (DispatcherHost) appComponent.singletons.getOrCreate("zf", () -> createRetryPolicy(this));
    }

    public final LegacyConnectionStore getLegacyConnectionStore() {
        AppComponent appComponent = this.parent.app;
        return (LegacyConnectionStore) appComponent.singletons.getOrCreate("fz2", AppComponent2::createLegacyConnectionStore);
    }

    public AppComponent2(ParentComponent parentComponent) {
        super(parentComponent);
    }

    /**
     * Static factories handed to getOrCreate start here; the ones taking an AppComponent2 are the
     * ones that reach other dependencies through its getters.
     */
    public static final TimerState createTimerState() {
        return new TimerState();
    }

    public static final DeviceCache createDeviceCache() {
        return new DeviceCache();
    }

    public static final PresenceTracker createPresenceTracker(AppComponent2 appComponent2) {
        appComponent2.parent.app.getClass();
        return new PresenceTracker(new PresenceSource(), appComponent2.parent.app);
    }

    /**
     * Build order matters only through recursion: the state holder and use-case bundle are
     * requested first, and getUseCaseBundle in turn triggers the connection service, app scope and
     * settings data store if they are not yet stored.
     */
    public static final SessionController createSessionController(AppComponent2 appComponent2) {
        StateMonitor stateMonitor = new StateMonitor(appComponent2.getStateHolder());
        UseCaseBundle useCaseBundle = appComponent2.getUseCaseBundle();
        AppComponent appComponent = appComponent2.parent.app;
        AppComponent2 appComponent2_cache = appComponent2;
        // The JSON codec is an app singleton under gba; createJsonCodec returns
        // DefaultJsonCodec.INSTANCE, so the factory never builds a new codec.
        Json jsonCodec = (Json) appComponent.singletons.getOrCreate("gba", () -> createJsonCodec(appComponent2_cache));
        // The serializer and the controller below each request the dispatcher provider separately,
        // so they may hold different provider objects.
        SessionSerializer sessionSerializer = new SessionSerializer(jsonCodec, appComponent2_cache.getDispatcherProvider());
        DispatcherProvider dispatcherProvider = appComponent2_cache.getDispatcherProvider();
        AppComponent appComponent3 = appComponent2_cache.parent.app;
        SessionEvents sessionEvents = new SessionEvents();
        appComponent3.getClass();
        return new SessionController(stateMonitor, useCaseBundle, sessionSerializer, dispatcherProvider, sessionEvents);
    }

    public static final Json createJsonCodec(AppComponent2 appComponent2) {
        appComponent2.parent.app.getClass();
        return DefaultJsonCodec.INSTANCE;
    }

    public static final StateHolder createStateHolder() {
        return new StateHolder();
    }

    /**
     * Builds the connection service from a spec index, the legacy spec store, a clock-timed
     * executor, fixed connection defaults and the app scope.
     */
    public static final ConnectionService createConnectionService(AppComponent2 appComponent2) {
        // getLegacySpecStore is called here and again on the next line; both go through the v5e
        // singleton key.
        SpecIndex specIndex = new SpecIndex(appComponent2.getLegacySpecStore(), new TimeProvider(appComponent2.getClock()));
        LegacySpecStore legacySpecStore = appComponent2.getLegacySpecStore();
        AppComponent appComponent = appComponent2.parent.app;
        DispatcherAdapter dispatcherAdapter = new DispatcherAdapter(appComponent2.getDispatcherProvider());
        appComponent.getClass();
        // The executor combines a dispatcher wrapper with a clock reader, the same shape
        // createSpecLoader builds for the spec loader.
        TimedExecutor timedExecutor = new TimedExecutor(new DispatchWrapper(dispatcherAdapter), new ClockReader(appComponent2.getClock()));
        AppComponent appComponent3 = appComponent2.parent.app;
        ConnectionDefaults connectionDefaults = new ConnectionDefaults();
        appComponent3.getClass();
        return new ConnectionService(specIndex, legacySpecStore, timedExecutor, connectionDefaults, appComponent2.getAppScope());
    }

    public static final IdGenerator createIdGenerator() {
        return new EventLog();
    }

    /**
     * The app scope comes from AppComponent.createAppScopeCore; the component argument is only
     * null-checked.
     */
    public static final AudioEndpoint createAppScope(AppComponent2 appComponent2) {
        appComponent2.parent.app.getClass();
        return AppComponent.createAppScopeCore();
    }

    /**
     * The legacy spec store needs the spec loader, the retry policy twice (once directly, once
     * inside the SpecWriter), a clock reader and the writer.
     */
    public static final LegacySpecStore createLegacySpecStore(AppComponent2 appComponent2) {
        // The spec loader is its own app singleton (y5e), created on the way to the spec store.
        SpecLoader specLoader = (SpecLoader) appComponent2.parent.app.singletons.getOrCreate("y5e", () -> createSpecLoader(appComponent2));
        DispatcherHost retryPolicy = appComponent2.getRetryPolicy();
        ClockReader clockReader = new ClockReader(appComponent2.getClock());
        AppComponent appComponent = appComponent2.parent.app;
        DispatcherHost retryPolicy2 = appComponent2.getRetryPolicy();
        AppComponent appComponent3 = appComponent2.parent.app;
        SpecParser specParser = new SpecParser();
        appComponent3.getClass();
        SpecWriter specWriter = new SpecWriter(retryPolicy2, specParser, appComponent2.getDispatcherProvider());
        appComponent.getClass();
        return new LegacySpecStore(specLoader, retryPolicy, clockReader, specWriter);
    }

    public static final SpecLoader createSpecLoader(AppComponent2 appComponent2) {
        AppComponent appComponent = appComponent2.parent.app;
        DispatcherAdapter dispatcherAdapter = new DispatcherAdapter(appComponent2.getDispatcherProvider());
        appComponent.getClass();
        return new SpecLoader(new TimedExecutor(new DispatchWrapper(dispatcherAdapter), new ClockReader(appComponent2.getClock())));
    }

    public static final ClockSource createClock(AppComponent2 appComponent2) {
        appComponent2.parent.app.getClass();
        return ClockFactory.create();
    }

    /**
     * The retry policy is a DispatcherHost built over a TimeProvider reading the shared clock
     * singleton.
     */
    public static final DispatcherHost createRetryPolicy(AppComponent2 appComponent2) {
        return new DispatcherHost(new TimeProvider(appComponent2.getClock()));
    }

    /**
     * Builds the settings data store from the app scope, a one-element migration list and the
     * dispatcher provider via AppComponent.createSettingsDataStore.
     */
    public static final ViewModel createSettingsDataStore(AppComponent2 appComponent2) {
        AppComponent appComponent = appComponent2.parent.app;
        AudioEndpoint appScope = appComponent2.getAppScope();
        AppComponent appComponent3 = appComponent2.parent.app;
        LegacyConnectionStore legacyConnectionStore = appComponent2.getLegacyConnectionStore();
        AppComponent appComponent4 = appComponent2.parent.app;
        // The migration receives the legacy connection store twice, directly and wrapped in
        // ConnectionStoreMigration, plus a clock reader; both lookups use key fz2.
        ConnectionStoreMigration connectionStoreMigration = new ConnectionStoreMigration(appComponent2.getLegacyConnectionStore());
        appComponent4.getClass();
        StoreMigration storeMigration = new StoreMigration(legacyConnectionStore, connectionStoreMigration, new ClockReader(appComponent2.getClock()));
        appComponent3.getClass();
        // Collections.singletonList gives an immutable list, so the data store receives exactly
        // this one migration.
        List list = Collections.singletonList(storeMigration);
        DispatcherProvider dispatcherProvider = appComponent2.getDispatcherProvider();
        appComponent2.parent.app.getClass();
        SerializationConfig serializationConfig = SerializationConfig.DEFAULT;
        appComponent.getClass();
        return AppComponent.createSettingsDataStore(appScope, list, dispatcherProvider);
    }

    public static final LegacyConnectionStore createLegacyConnectionStore() {
        return new LegacyConnectionStore();
    }

    public static final SettingsStore createSettingsStore() {
        return new SettingsStore();
    }

    /**
     * Pairs the parent-scoped session controller with a SelectionState kept in the parent's cache
     * under oic; the cast assumes getDeviceSelection has already checked the parent type.
     */
    public static final DeviceSelection createDeviceSelection(AppComponent2 appComponent2) {
        return new DeviceSelection(appComponent2.getSessionController(), (SelectionState) ((ScopedComponent) appComponent2.parent).getCache().getOrCreate("oic", AppComponent2::createSelectionState));
    }

    public static final SelectionState createSelectionState() {
        return new SelectionState();
    }

    public static final NotificationState createNotificationState() {
        return new NotificationState();
    }

    public static final UdpTransport createUdpTransport(AppComponent2 appComponent2) {
        return new UdpTransport(appComponent2.getAudioHolder());
    }

    public static final AudioHolder createAudioHolder() {
        return new AudioHolder();
    }

    /**
     * Own-cache chain: the timer controller needs the timeout tracker (m6d), which needs the
     * elapsed timer (e47); each layer uses Clocks.system.
     */
    public static final TimerController createTimerController(AppComponent2 appComponent2) {
        return new TimerController(appComponent2.getDeviceCache(), (TimeoutTracker) appComponent2.cache.getOrCreate("m6d", () -> createTimeoutTracker(appComponent2)));
    }

    public static final TimeoutTracker createTimeoutTracker(AppComponent2 appComponent2) {
        appComponent2.parent.app.getClass();
        SessionTimer.companion.getClass();
        return new TimeoutTracker(Clocks.system, (ElapsedTimer) appComponent2.cache.getOrCreate("e47", () -> createElapsedTimer(appComponent2)));
    }

    public static final ElapsedTimer createElapsedTimer(AppComponent2 appComponent2) {
        AppComponent appComponent = appComponent2.parent.app;
        appComponent.getClass();
        SessionTimer.companion.getClass();
        return new ElapsedTimer(Clocks.system);
    }

    public static final NotificationQueue createNotificationQueue() {
        return new NotificationQueue();
    }

    /**
     * The keep-alive config reads connection preferences from the kq6 singleton, which wraps a
     * settings reader over the settings data store.
     */
    public static final KeepAliveConfig createKeepAliveConfig(AppComponent2 appComponent2) {
        AppComponent appComponent = appComponent2.parent.app;
        ConnectionPreferences connectionPreferences = (ConnectionPreferences) appComponent.singletons.getOrCreate("kq6", () -> createConnectionPreferences(appComponent2));
        appComponent2.parent.app.getClass();
        return new KeepAliveConfig(connectionPreferences);
    }

    public static final ConnectionPreferences createConnectionPreferences(AppComponent2 appComponent2) {
        AppComponent appComponent = appComponent2.parent.app;
        PreferenceDefaults preferenceDefaults = new PreferenceDefaults();
        appComponent.getClass();
        AppComponent appComponent3 = appComponent2.parent.app;
        SettingsReader settingsReader = new SettingsReader(appComponent2.getDataStoreHolder());
        appComponent3.getClass();
        return new ConnectionPreferences(preferenceDefaults, settingsReader);
    }

    /**
     * Decoder settings wrap defaults kept as their own app singleton under jd3.
     */
    public static final DecoderSettings createDecoderSettings(AppComponent2 appComponent2) {
        return new DecoderSettings((DecoderDefaults) appComponent2.parent.app.singletons.getOrCreate("jd3", AppComponent2::createDecoderDefaults));
    }

    public static final DecoderDefaults createDecoderDefaults() {
        return new DecoderDefaults();
    }

    public static final NotificationPresenter createNotificationPresenter(AppComponent2 appComponent2) {
        return new NotificationPresenter(appComponent2.getNotificationState());
    }

    /**
     * The receiver session is not built here; a lambda that builds it is handed to LazyProvider,
     * so its dependencies are resolved only when that lambda runs.
     */
    public static final ReceiverManager createReceiverManager(AppComponent2 appComponent2) {
        LazyProvider lazyProvider = new LazyProvider(() -> createReceiverSession(appComponent2));
        appComponent2.getClass();
        return new ReceiverManager(lazyProvider);
    }

    /**
     * Each receiver session gets a new ReceiverFactory and PacketHandlerFactory, a SettingsProbe
     * from this component's cache (pib) and a UDP receiver holder kept as an app singleton.
     */
    public static final ReceiverSession createReceiverSession(AppComponent2 appComponent2) {
        ReceiverFactory receiverFactory = new ReceiverFactory(appComponent2);
        return new ReceiverSession(receiverFactory, (SettingsProbe) appComponent2.cache.getOrCreate("pib", () -> createSettingsProbe(appComponent2)),
                (UdpPacketReceiverHolder) appComponent2.parent.app.singletons.getOrCreate("com.azefsw.audioconnect.session.`receiver`.JvmUdpPacketReceiverHolder", () -> createUdpReceiverHolder(appComponent2)),
                new PacketHandlerFactory());
    }

    public static final SettingsProbe createSettingsProbe(AppComponent2 appComponent2) {
        ParentComponent parentComponent = appComponent2.parent;
        SettingsStore settingsStore = appComponent2.getSettingsStore();
        parentComponent.getClass();
        return new SettingsProbe(settingsStore);
    }

    /**
     * The socket factory receives this component, so socket creation can reach back into its
     * getters.
     */
    public static final UdpPacketReceiverHolder createUdpReceiverHolder(AppComponent2 appComponent2) {
        return new UdpPacketReceiverHolder(new SocketFactory(appComponent2), new SocketConfig());
    }

    /**
     * The device factory combines a device-selection data store singleton with the shared UDP
     * transport.
     */
    public static final DeviceFactory createDeviceFactory(AppComponent2 appComponent2) {
        ViewModel dataStore = (ViewModel) appComponent2.parent.app.singletons.getOrCreate("androidx.datastore.core.DataStore<com.azefsw.audioconnect.audio.devices.selection.dtos.PersistedAudioDeviceSelectionConfigCollection>", () -> createDeviceSelectionDataStore(appComponent2));
        AppComponent appComponent = appComponent2.parent.app;
        UdpTransport udpTransport = appComponent2.getUdpTransport();
        appComponent.getClass();
        return new DeviceFactory(dataStore, udpTransport);
    }

    /**
     * Only the app scope is passed on to AppComponent.createDeviceSelectionDataStore.
     */
    public static final ViewModel createDeviceSelectionDataStore(AppComponent2 appComponent2) {
        AppComponent appComponent = appComponent2.parent.app;
        AudioEndpoint appScope = appComponent2.getAppScope();
        appComponent2.getDispatcherProvider();
        appComponent2.parent.app.getClass();
        SerializationConfig serializationConfig = SerializationConfig.DEFAULT;
        appComponent.getClass();
        return AppComponent.createDeviceSelectionDataStore(appScope);
    }

    /**
     * Pairs the legacy connection data store singleton with Clocks.system.
     */
    public static final LegacyConnectionRepository createLegacyConnectionRepository(AppComponent2 appComponent2) {
        AppComponent appComponent = appComponent2.parent.app;
        ViewModel dataStore = (ViewModel) appComponent.singletons.getOrCreate("androidx.datastore.core.DataStore<com.azefsw.audioconnect.connection.dtos.PersistedLegacyConnectionSpecCollection>", () -> createLegacyConnectionDataStore(appComponent2));
        appComponent2.parent.app.getClass();
        SessionTimer.companion.getClass();
        return new LegacyConnectionRepository(dataStore, Clocks.system);
    }

    public static final ViewModel createLegacyConnectionDataStore(AppComponent2 appComponent2) {
        AppComponent appComponent = appComponent2.parent.app;
        AudioEndpoint appScope = appComponent2.getAppScope();
        appComponent2.getDispatcherProvider();
        appComponent2.parent.app.getClass();
        SerializationConfig serializationConfig = SerializationConfig.DEFAULT;
        appComponent.getClass();
        return AppComponent.createLegacyConnectionDataStore(appScope);
    }

    /**
     * Assembles the connection in a fixed argument order: registry, session events, timer state,
     * device cache, presence listeners, timer listeners, plugins, audio pipeline, transport
     * watcher, state holder, presenter, receiver manager, presence tracker and starter.
     */
    public static final DeviceConnectionImpl createConnectionFacade(AppComponent2 appComponent2) {
        ComponentRegistry registry = appComponent2.parent.registry();
        AppComponent appComponent = appComponent2.parent.app;
        SessionEvents sessionEvents = new SessionEvents();
        appComponent.getClass();
        TimerState timerState = appComponent2.getTimerState();
        DeviceCache deviceCache = appComponent2.getDeviceCache();
        // Presence and timer listeners are each passed as immutable one-element sets.
        Set set = Collections.singleton(new PresenceListener(appComponent2.getPresenceTracker()));
        Set set2 = Collections.singleton(new TimerListener((TimerController) appComponent2.cache.getOrCreate("aq9", () -> createTimerController(appComponent2)), appComponent2.getTimerState()));
        // SessionLifecycle, SettingsSync, HandlerGroup and StateBridge all request the session
        // controller through getSessionController, which reads key gr1 in the parent's cache.
        SessionLifecycle sessionLifecycle = new SessionLifecycle(appComponent2.getSessionController(), appComponent2.getSettingsStore(), appComponent2.getDispatcherProvider());
        ParentComponent parentComponent = appComponent2.parent;
        SettingsStore settingsStore = appComponent2.getSettingsStore();
        parentComponent.getClass();
        SettingsSync settingsSync = new SettingsSync(settingsStore, appComponent2.getUseCaseBundle());
        SessionController sessionController = appComponent2.getSessionController();
        StateReporter stateReporter = new StateReporter(appComponent2.getStateHolder());
        DeviceSelection deviceSelection = appComponent2.getDeviceSelection();
        NotificationUpdater notificationUpdater = new NotificationUpdater((NotificationQueue) appComponent2.cache.getOrCreate("qib", AppComponent2::createNotificationQueue), appComponent2.getNotificationState());
        DefaultHandler defaultHandler = new DefaultHandler();
        ParentComponent parentComponent2 = appComponent2.parent;
        SettingsStore settingsStore2 = appComponent2.getSettingsStore();
        parentComponent2.getClass();
        SettingsHandler settingsHandler = new SettingsHandler(settingsStore2);
        KeepAliveHandler keepAliveHandler = new KeepAliveHandler((KeepAliveConfig) appComponent2.parent.app.singletons.getOrCreate("zk8", () -> createKeepAliveConfig(appComponent2)));
        // HandlerGroup routes the session controller through six PeerLineHandler objects: state
        // reporter, device selection, notification updater, default, settings and keep-alive.
        HandlerGroup handlerGroup = new HandlerGroup(sessionController, ListUtils.setOf(new PeerLineHandler[]{stateReporter, deviceSelection, notificationUpdater, defaultHandler, settingsHandler, keepAliveHandler}), appComponent2.getDispatcherProvider());
        StateBridge stateBridge = new StateBridge(appComponent2.getSessionController(), appComponent2.getStateHolder());
        DeviceSelection deviceSelection2 = appComponent2.getDeviceSelection();
        // DeviceSelection appears both as a line handler above and as a plugin here, each time
        // fetched through getDeviceSelection.
        Set set3 = ListUtils.setOf(new ComponentPlugin[]{sessionLifecycle, settingsSync, handlerGroup, stateBridge, deviceSelection2});
        AppComponent2 appComponent2_cache = appComponent2;
        AppComponent appComponent5 = appComponent2_cache.parent.app;
        BufferAllocator bufferAllocator = new BufferAllocator();
        appComponent5.getClass();
        // Audio input chain: a buffer pool over a new allocator, a packet decoder fed by decoder
        // settings, a decoder factory, a frame timer and the UDP transport, plus a source factory
        // over this component.
        AudioSourceChain audioSourceChain = new AudioSourceChain(new BufferPool(bufferAllocator), new PacketDecoder(new DecoderConfig((DecoderSettings) appComponent2_cache.parent.app.singletons.getOrCreate("l08", () -> createDecoderSettings(appComponent2_cache))), new DecoderFactory(appComponent2_cache), new FrameTimer(), appComponent2_cache.getUdpTransport()), new SourceFactory(appComponent2_cache));
        // The pipeline shares the device cache, audio holder and dispatchers with the rest of the
        // graph.
        AudioPipeline audioPipeline = new AudioPipeline(audioSourceChain, appComponent2_cache.getDeviceCache(), appComponent2_cache.getAudioHolder(), appComponent2_cache.getDispatcherProvider());
        TransportWatcher transportWatcher = new TransportWatcher();
        StateHolder stateHolder = appComponent2_cache.getStateHolder();
        NotificationPresenter notificationPresenter = (NotificationPresenter) appComponent2_cache.cache.getOrCreate("f19", () -> createNotificationPresenter(appComponent2_cache));
        // The presenter (f19) and receiver manager (j19) come from this component's own cache.
        ReceiverManager receiverManager = (ReceiverManager) appComponent2_cache.cache.getOrCreate("j19", () -> createReceiverManager(appComponent2_cache));
        PresenceTracker presenceTracker = appComponent2_cache.getPresenceTracker();
        ComponentRegistry receiverRegistry = appComponent2_cache.parent.registry();
        // The starter is configured for the Receiver role with its own registry lookup, UDP
        // transport, device factory, legacy connection repository, system clock and a fresh data
        // store wrapper.
        ConnectionRole role = ConnectionRole.Receiver;
        AppComponent appComponent3 = appComponent2_cache.parent.app;
        UdpTransport udpTransport = appComponent2_cache.getUdpTransport();
        appComponent3.getClass();
        DeviceFactory deviceFactory = (DeviceFactory) appComponent2_cache.parent.app.singletons.getOrCreate("u5", () -> createDeviceFactory(appComponent2_cache));
        LegacyConnectionRepository legacyConnectionRepository = (LegacyConnectionRepository) appComponent2_cache.parent.app.singletons.getOrCreate("y37", () -> createLegacyConnectionRepository(appComponent2_cache));
        AppComponent appComponent4 = appComponent2_cache.parent.app;
        appComponent4.getClass();
        SessionTimer.companion.getClass();
        return new DeviceConnectionImpl(registry, sessionEvents, timerState, deviceCache, set, set2, set3, audioPipeline, transportWatcher, stateHolder, notificationPresenter, receiverManager, presenceTracker, new ConnectionStarter(new ConnectionSetup(receiverRegistry, role, udpTransport, deviceFactory, legacyConnectionRepository, Clocks.system, appComponent2_cache.getDataStoreHolder())));
    }
}
