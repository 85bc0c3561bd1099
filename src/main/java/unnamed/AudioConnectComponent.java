/*
 * Builds this component's object graph on demand. Most getters first require the parent to be a
 * ScopedComponent. Each getter then either builds a new object or looks one up by string key with
 * a factory lambda, either in the parent's singletons or in this component's own registry. The
 * static create methods are those factory lambdas. They call back into the getters, so asking for
 * one object can pull in a chain of others. createSessionComponent and buildConnectionManager are
 * the two largest assemblies; the second produces the PeerSession that many session services
 * receive through getConnectionManager.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.json.Json;

/**
 * Implements ScopedComponent by exposing its own registry; the objects built here come from keyed
 * lookups in that registry or in the parent's singletons, with a factory given for each key.
 */
public final class AudioConnectComponent extends ComponentBase implements ScopedComponent {
    /**
     * Component-local keyed store, separate from parent.singletons. It is used for the
     * PeerSession, the ConnectionParsers and the PeerConnectionInfo, so those lookups go through
     * this instance and not through the parent.
     */
    public final ServiceRegistry registry = new ServiceRegistry();

    @Override
    public final ServiceRegistry getRegistry() {
        return this.registry;
    }

    @Override
    public final SessionContext createModule() {
        ConfigStore configStore = new ConfigStore(new Environment(this.dispatcher, this.getRuntimeInfo()));
        MetadataWriter metadataWriter = new MetadataWriter(new Environment(this.dispatcher, this.getRuntimeInfo()));
        DeviceStore deviceStore = new DeviceStore(new Environment(this.dispatcher, this.getRuntimeInfo()));
        EventBus eventBus = new EventBus(new Environment(this.dispatcher, this.getRuntimeInfo()));
        ConnectionStore connectionStore = new ConnectionStore(new Environment(this.dispatcher, this.getRuntimeInfo()));
        PreferenceStore preferenceStore = new PreferenceStore(new Environment(this.dispatcher, this.getRuntimeInfo()));
        LogWriter logWriter = new LogWriter(new Environment(this.dispatcher, this.getRuntimeInfo()));
        TimeSource timeSource = new TimeSource(new Environment(this.dispatcher, this.getRuntimeInfo()));
        NetworkGateway networkGateway = new NetworkGateway(new Environment(this.dispatcher, this.getRuntimeInfo()));
        SecurityProvider securityProvider = new SecurityProvider(new Environment(this.dispatcher, this.getRuntimeInfo()));
        // The result is discarded, but the call still runs the ScopedComponent check and the keyed
        // lookup of the runtime Json.
        this.getRuntimeInfo();
        return new SessionContext(
            configStore,
            metadataWriter,
            deviceStore,
            eventBus,
            connectionStore,
            preferenceStore,
            logWriter,
            timeSource,
            networkGateway,
            securityProvider
        );
    }

    /**
     * Assembles the SessionComponent from the runtime Json, a ServiceBundle and the
     * ConnectionParsers taken from this component's registry. Most bundle entries wrap
     * getConnectionManager, and each call repeats the parent check and the registry lookup. It
     * also calls createModule once for the pipeline's AudioSource, so that source gets a new
     * SessionContext.
     */
    public final SessionComponent createSessionComponent() {
        if (!(this.parent instanceof ScopedComponent)) {
            // The message lays out a require-style diagram: the failed check (always false here)
            // and the parent's toString. The same guard and message are repeated in every getter
            // below, so the precondition is checked on each call and not in the constructor.
            String message = "\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + (this.parent instanceof ScopedComponent) + "\n        " + this.parent + "\n";
            throw new IllegalArgumentException(message.toString());
        } else {
            return new SessionComponent(
                this.getRuntimeInfo(),
                new ServiceBundle(
                    new SessionStore(this.getConnectionManager()),
                    new MetadataHolder(this.getConnectionManager(), this.getSettingsStore()),
                    new MetadataReader(this.getConnectionManager()),
                    new ConnectionRecords(this.getConnectionManager()),
                    new EventEmitter(this.getConnectionManager()),
                    new DeviceScanner(this.getConnectionManager()),
                    new ThrottleLimiter(this.getConnectionManager()),
                    new ClockAdapter(SessionTimer.reference),
                    new AudioSourceAdapter(this.getAudioSource()),
                    new ConnectionPipeline(
                        new AudioSource(
                            this.createModule()
                        ),
                        new ClientGateway(
                            (TimerSource) this.parent.singletons.get(
                                "xq5",
                                AudioConnectComponent::createComponentGraph
                            )
                        ),
                        new RequestIdGenerator()
                    ),
                    new ServiceStub()
                ),
                (ConnectionParsers) this.registry.get(
                    "ng1",
                    () -> createModuleRegistry(this)
                )
            );
        }
    }

    /**
     * The PeerSession is looked up in this component's own registry, with buildConnectionManager
     * as the factory. That builder in turn calls createModule, getSettingsStore, getAudioSource
     * and several parent-singleton lookups.
     */
    public final PeerSession getConnectionManager() {
        if (!(this.parent instanceof ScopedComponent)) {
            String message = "\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + (this.parent instanceof ScopedComponent) + "\n        " + this.parent + "\n";
            throw new IllegalArgumentException(message.toString());
        } else {
            return (PeerSession) this.registry.get(
                "sua",
                () -> buildConnectionManager(this)
            );
        }
    }

    /**
     * The factory ignores the component and returns the shared JsonCodecs.instance, so every key
     * lookup resolves to that one codec object.
     */
    public final Json getRuntimeInfo() {
        if (!(this.parent instanceof ScopedComponent)) {
            String message = "\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + (this.parent instanceof ScopedComponent) + "\n        " + this.parent + "\n";
            throw new IllegalArgumentException(message.toString());
        } else {
            return (Json) this.parent.singletons.get(
                "gba",
                () -> createJsonCodec(this)
            );
        }
    }

    /**
     * The underlying store comes from the parent's singletons, keyed by a type-name string. The
     * SettingsRepository wrapper around it is new on each call, so two calls give different
     * wrappers over the same looked-up store.
     */
    public final SettingsRepository getSettingsStore() {
        if (!(this.parent instanceof ScopedComponent)) {
            String message = "\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + (this.parent instanceof ScopedComponent) + "\n        " + this.parent + "\n";
            throw new IllegalArgumentException(message.toString());
        } else {
            return new SettingsRepository((ViewModel) this.parent.singletons.get(
                "androidx.datastore.core.DataStore<com.azefsw.audioconnect.settings.JsonSettings>",
                () -> createSettingsStore(this)
            ));
        }
    }

    /**
     * The app scope is looked up in the parent's singletons; createScope delegates to
     * AppComponent.createAppScopeCore. Several store factories below take this scope as their
     * first argument.
     */
    public final AudioEndpoint getAppScope() {
        if (!(this.parent instanceof ScopedComponent)) {
            String message = "\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + (this.parent instanceof ScopedComponent) + "\n        " + this.parent + "\n";
            throw new IllegalArgumentException(message.toString());
        } else {
            return (AudioEndpoint) this.parent.singletons.get(
                "@AppCoroutineScopekotlinx.coroutines.CoroutineScope",
                () -> createScope(this)
            );
        }
    }

    /**
     * The clock is looked up in the parent's singletons. Many factories wrap it anew in
     * ClockWrapper or TimeAdapter at each use.
     */
    public final ClockSource getClock() {
        if (!(this.parent instanceof ScopedComponent)) {
            String message = "\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + (this.parent instanceof ScopedComponent) + "\n        " + this.parent + "\n";
            throw new IllegalArgumentException(message.toString());
        } else {
            return (ClockSource) this.parent.singletons.get(
                "tz5",
                () -> createClockSource(this)
            );
        }
    }

    /**
     * Declared as LocalServerFacade. The factory, createDeviceRepository, builds a LegacySpecStore
     * from a second keyed base object, the recorder, a clock wrapper and a LocalServerClient.
     */
    public final LocalServerFacade getDeviceRepository() {
        if (!(this.parent instanceof ScopedComponent)) {
            String message = "\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + (this.parent instanceof ScopedComponent) + "\n        " + this.parent + "\n";
            throw new IllegalArgumentException(message.toString());
        } else {
            return (LocalServerFacade) this.parent.singletons.get(
                "v5e",
                () -> createDeviceRepository(this)
            );
        }
    }

    /**
     * Returns the DispatcherPair looked up in the parent's singletons; createDispatcherPair builds
     * it from the parent's serializer config.
     */
    public final DispatcherPair getLogger() {
        if (!(this.parent instanceof ScopedComponent)) {
            String message = "\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + (this.parent instanceof ScopedComponent) + "\n        " + this.parent + "\n";
            throw new IllegalArgumentException(message.toString());
        } else {
            return (DispatcherPair) this.parent.singletons.get(
                "zd2",
                () -> createDispatcherPair(this)
            );
        }
    }

    /**
     * Here the factory is a static no-argument method reference, unlike the lambdas elsewhere,
     * because createStateHolder needs nothing from the component.
     */
    public final LegacyConnectionStore getSerializer() {
        if (!(this.parent instanceof ScopedComponent)) {
            String message = "\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + (this.parent instanceof ScopedComponent) + "\n        " + this.parent + "\n";
            throw new IllegalArgumentException(message.toString());
        } else {
            return (LegacyConnectionStore) this.parent.singletons.get(
                "fz2",
                AudioConnectComponent::createStateHolder
            );
        }
    }

    /**
     * Each call returns a new AudioSourceProvider. Its scope and connection coordinator come from
     * the parent's singletons, and the coordinator is built by createSessionManager. The
     * getAppScope call runs before the coordinator lookup; that lookup can itself ask for the
     * scope again inside createSessionManager.
     */
    public final AudioSourceProvider getAudioSource() {
        if (!(this.parent instanceof ScopedComponent)) {
            String message = "\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + (this.parent instanceof ScopedComponent) + "\n        " + this.parent + "\n";
            throw new IllegalArgumentException(message.toString());
        } else {
            AudioEndpoint scope = this.getAppScope();
            ConnectionCoordinator sessionManager = (ConnectionCoordinator) this.parent.singletons.get(
                "h8ip",
                () -> createSessionManager(this)
            );
            return new AudioSourceProvider(
                scope,
                sessionManager,
                new AudioSourceBuilder()
            );
        }
    }

    /**
     * The recorder is a DispatcherHost built around a TimeAdapter over the looked-up clock.
     */
    public final DispatcherHost getRecorder() {
        if (!(this.parent instanceof ScopedComponent)) {
            String message = "\nrequire(parentComponent is ScopedComponent)\n        |               |\n        |               " + (this.parent instanceof ScopedComponent) + "\n        " + this.parent + "\n";
            throw new IllegalArgumentException(message.toString());
        } else {
            return (DispatcherHost) this.parent.singletons.get(
                "zf",
                () -> createRecorder(this)
            );
        }
    }

    /**
     * Stores everything in ComponentBase. The ScopedComponent requirement on the parent is not
     * checked here; each getter checks it when called.
     */
    public AudioConnectComponent(AppComponent parent, ModuleScope moduleScope, Dispatcher dispatcher, ComponentOptions options, EventLog eventLog) {
        super(parent, moduleScope, dispatcher, options, eventLog);
    }

    public static final Json createJsonCodec(AudioConnectComponent component) {
        return JsonCodecs.instance;
    }

    /**
     * Builds the settings store from three inputs: the app scope, a single-element immutable list
     * holding one SettingsStorage, and the parent's serializer config. The SettingsStorage
     * combines the legacy connection store, a LegacySettingsReader over it and a wrapped clock.
     * getSerializer is called twice, and both calls go through the same keyed lookup.
     */
    public static final ViewModel createSettingsStore(AudioConnectComponent component) {
        AudioEndpoint scope = component.getAppScope();
        LegacyConnectionStore serializer = component.getSerializer();
        LegacySettingsReader stateWrapper = new LegacySettingsReader(component.getSerializer());
        SettingsStorage storage = new SettingsStorage(
            serializer,
            stateWrapper,
            new ClockWrapper(component.getClock())
        );
        List storageList = Collections.singletonList(storage);
        SerializerConfig config = Serializers.create(component.parent);
        StoreDefaults defaults = StoreDefaults.instance;
        return AppComponent.createJsonStoreImpl(scope, storageList, config);
    }

    public static final AudioEndpoint createScope(AudioConnectComponent component) {
        return AppComponent.createAppScopeCore();
    }

    public static final LegacyConnectionStore createStateHolder() {
        return new LegacyConnectionStore();
    }

    public static final ClockSource createClockSource(AudioConnectComponent component) {
        return ClockFactory.create();
    }

    /**
     * Assembles the ConnectionService from five parts: a SessionHandle over the device repository
     * and clock, the device repository itself, a SessionConnector built from a wrapped serializer
     * factory and clock, a new SessionIdGenerator and the app scope. getDeviceRepository is called
     * twice, once for the handle and once directly.
     */
    public static final ConnectionService createSessionManager(AudioConnectComponent component) {
        SessionHandle handle = new SessionHandle(component.getDeviceRepository(), new TimeAdapter(component.getClock()));
        LocalServerFacade deviceRepository = component.getDeviceRepository();
        SessionConnector connector = new SessionConnector(
            new SerializerWrapper(
                new SerializerFactory(
                    Serializers.create(component.parent)
                )
            ),
            new ClockWrapper(component.getClock())
        );
        SessionIdGenerator idGenerator = new SessionIdGenerator();
        return new ConnectionService(
            handle,
            deviceRepository,
            connector,
            idGenerator,
            component.getAppScope()
        );
    }

    /**
     * The base object comes from a nested lookup in the parent's singletons, with
     * createDeviceRepositoryBase as its factory. getRecorder is called twice, once for the store
     * and once for the LocalServerClient, and both go through the same key.
     */
    public static final LegacySpecStore createDeviceRepository(AudioConnectComponent component) {
        LocalServerImpl repositoryBase = (LocalServerImpl) component.parent.singletons.get(
            "y5e",
            () -> createDeviceRepositoryBase(component)
        );
        DispatcherHost recorder = component.getRecorder();
        ClockWrapper clockWrapper = new ClockWrapper(component.getClock());
        LocalServerClient serverClient = new LocalServerClient(
            component.getRecorder(),
            new PortRangeSource(),
            Serializers.create(component.parent)
        );
        return new LegacySpecStore(repositoryBase, recorder, clockWrapper, serverClient);
    }

    /**
     * Builds the same SessionConnector shape as createSessionManager does, but as a separate
     * instance, and wraps it in a SpecLoader.
     */
    public static final SpecLoader createDeviceRepositoryBase(AudioConnectComponent component) {
        return new SpecLoader(new SessionConnector(
            new SerializerWrapper(
                new SerializerFactory(
                    Serializers.create(component.parent)
                )
            ),
            new ClockWrapper(component.getClock())
        ));
    }

    public static final DispatcherHost createRecorder(AudioConnectComponent component) {
        return new DispatcherHost(new TimeAdapter(component.getClock()));
    }

    public static final DispatcherPair createDispatcherPair(AudioConnectComponent component) {
        return new DispatcherPair(Serializers.create(component.parent));
    }

    public static final TimerSource createComponentGraph() {
        return new TimerSource();
    }

    /**
     * The registry holds exactly one ConnectionParser, inside an immutable single-element set.
     */
    public static final ConnectionParsers createModuleRegistry(AudioConnectComponent component) {
        ConnectionParser parser = new ConnectionParser();
        return new ConnectionParsers(Collections.singleton(parser));
    }

    /**
     * Gathers the 22 constructor arguments of PeerSession. moduleScope and options are each passed
     * twice, and the component is passed twice as well. createModule is called twice, so
     * sessionContext and the AudioSource hold different contexts. The client factory is passed as
     * an unevaluated lambda, so createClientFactory does not run here.
     */
    public static final PeerSession buildConnectionManager(AudioConnectComponent component) {
        ComponentOptions options = component.options;
        ComponentBinder binder = new ComponentBinder(component);
        ModuleScope moduleScope = component.moduleScope;
        SessionBinder sessionBinder = new SessionBinder((PortBinder) component.parent.singletons.get("yd2", () -> {
            return createConnectionFactory(component);
        }), component.getLogger());
        ComponentOptions sessionOptions = component.options;
        Function0 clientFactory = () -> {
            return createClientFactory(component);
        };
        SessionContext sessionContext = component.createModule();
        PeerConnectionInfo connectionInfo = (PeerConnectionInfo) component.registry.get("z11", () -> {
            return createConnectionInfo(component);
        });
        ModuleScope sessionModuleScope = component.moduleScope;
        SavedPeerResolver nameResolver = (SavedPeerResolver) component.parent.singletons.get("gq1", () -> {
            return createNameResolver(component);
        });
        DeviceFactory deviceFactory = (DeviceFactory) component.parent.singletons.get("u5", () -> {
            return createDeviceFactory(component);
        });
        AuthService authService = new AuthService();
        // The result is discarded, but the call still runs the parent check and the settings-store
        // lookup before the repository is fetched again further down.
        component.getSettingsStore();
        PairingInfo pairingInfo = new PairingInfo(new PairingSecretSource());
        AudioSource audioSource = new AudioSource(component.createModule());
        EventLog eventLog = component.eventLog;
        SequenceGenerator sequenceGenerator = new SequenceGenerator();
        SettingsRepository settingsRepository = component.getSettingsStore();
        AudioSourceProvider audioSourceProvider = component.getAudioSource();
        // The static SessionTimer.reference is shared by every PeerSession built here.
        TimeReference clock = SessionTimer.reference;
        // random identifier with version 4 and variant bits set
        byte[] bytes = new byte[16];
        RandomBytesSource.random.nextBytes(bytes);
        // Keeps the low nibble of byte 6 and forces the high nibble to 0100, which marks the
        // identifier as version 4; for example 0xAB becomes (0x0B | 0x40) = 0x4B.
        bytes[6] = (byte) ((bytes[6] & 0xf) | 0x40);
        // Keeps the low six bits of byte 8 and forces the top two bits to 10, which is the
        // standard variant; for example 0xFF becomes (0x3F | 0x80) = 0xBF.
        bytes[8] = (byte) ((bytes[8] & 0x3f) | 0x80);
        // The two halves are read from bytes 0 to 7 and bytes 8 to 15, so byte 6 ends up in the
        // high half and byte 8 in the low half.
        long mostSignificant = ByteOrderUtils.readLong(0, bytes);
        long leastSignificant = ByteOrderUtils.readLong(8, bytes);
        UniqueId sessionId;
        if (mostSignificant == 0L && leastSignificant == 0L) {
            sessionId = UniqueId.NIL;
        } else {
            sessionId = new UniqueId(mostSignificant, leastSignificant);
        }
        return new PeerSession(
            options,
            binder,
            moduleScope,
            sessionBinder,
            sessionId,
            sessionOptions,
            clientFactory,
            sessionContext,
            connectionInfo,
            sessionModuleScope,
            component,
            component,
            nameResolver,
            deviceFactory,
            authService,
            pairingInfo,
            audioSource,
            eventLog,
            sequenceGenerator,
            settingsRepository,
            audioSourceProvider,
            clock
        );
    }

    /**
     * Combines a ConnectionFactoryImpl over a new ConnectionBuilder with the parent's serializer
     * config and the looked-up DispatcherPair.
     */
    public static final PortBinder createConnectionFactory(AudioConnectComponent component) {
        StoreDefaults defaults = StoreDefaults.instance;
        return new PortBinder(
            new ConnectionFactoryImpl(new ConnectionBuilder()),
            Serializers.create(component.parent),
            component.getLogger()
        );
    }

    /**
     * Runs each time the clientFactory lambda from buildConnectionManager is invoked. Its
     * createModule and getRuntimeInfo results are discarded, yet both calls still run the parent
     * check. Every invocation returns a new ClientFactory.
     */
    public static final ClientFactory createClientFactory(AudioConnectComponent component) {
        component.createModule();
        component.getRuntimeInfo();
        return new ClientFactory();
    }

    public static final PeerConnectionInfo createConnectionInfo(AudioConnectComponent component) {
        return new PeerConnectionInfo(SessionTimer.reference);
    }

    /**
     * The resolver wraps a DataStore looked up in the parent's singletons by a type-name key, with
     * createConnectionStore as its factory.
     */
    public static final SavedPeerResolver createNameResolver(AudioConnectComponent component) {
        return new SavedPeerResolver((ViewModel) component.parent.singletons.get("androidx.datastore.core.DataStore<com.azefsw.audioconnect.connection.dtos.PersistedConnectionSpecCollection>", () -> {
            return createConnectionStore(component);
        }));
    }

    public static final ViewModel createConnectionStore(AudioConnectComponent component) {
        AudioEndpoint scope = component.getAppScope();
        new SerializerConfig();
        StoreDefaults defaults = StoreDefaults.instance;
        return AppComponent.createSpecsStore(scope);
    }

    /**
     * Makes two keyed lookups in the parent's singletons, one for the selection DataStore and one
     * for the selection provider, and passes both to a new DeviceFactory.
     */
    public static final DeviceFactory createDeviceFactory(AudioConnectComponent component) {
        return new DeviceFactory((ViewModel) component.parent.singletons.get("androidx.datastore.core.DataStore<com.azefsw.audioconnect.audio.devices.selection.dtos.PersistedAudioDeviceSelectionConfigCollection>", () -> {
            return createAudioDeviceSelectionStore(component);
        }), (SelectionHolder) component.parent.singletons.get("qw2", () -> {
            return createDeviceSelectionProvider(component);
        }));
    }

    public static final ViewModel createAudioDeviceSelectionStore(AudioConnectComponent component) {
        AudioEndpoint scope = component.getAppScope();
        new SerializerConfig();
        StoreDefaults defaults = StoreDefaults.instance;
        return AppComponent.createSelectionStoreImpl(scope);
    }

    /**
     * The transport wraps the selection state looked up under its own key; that state is a new
     * AudioHolder built by createDeviceSelectionState.
     */
    public static final UdpTransport createDeviceSelectionProvider(AudioConnectComponent component) {
        return new UdpTransport((SelectionStoreImpl) component.parent.singletons.get("j7", AudioConnectComponent::createDeviceSelectionState));
    }

    public static final AudioHolder createDeviceSelectionState() {
        return new AudioHolder();
    }
}
