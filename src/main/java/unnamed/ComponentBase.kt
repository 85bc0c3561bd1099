package unnamed

/**
 * The base of a session component: the app component it hangs off, the session's scope, settings,
 * options and event log, and the session module it builds. Its own singletons are in [getRegistry].
 */
abstract class ComponentBase(
    @JvmField val parent: AppComponent,
    @JvmField val moduleScope: ModuleScope,
    @JvmField val dispatcher: Dispatcher,
    @JvmField val options: ComponentOptions,
    @JvmField val eventLog: EventLog,
) : ScopedComponent {
    abstract fun createModule(): SessionContext

    abstract fun getRegistry(): ServiceRegistry

    override val cache: Singletons
        get() = getRegistry()
}
