/*
 * Builds screens by handing each build function the settings and the shared dependencies, which
 * are fetched on first use.
 */
package unnamed

/**
 * The root of the main window's UI. It builds each of its screens with its settings and the shared
 * [RootDependencies], which it looks up once, when the first screen needs them.
 */
class RootComponent(
    clock: ClockProvider,
    private val settings: Dispatcher,
    windowSettings: WindowSettingsHolder,
    presenters: PresenterFactory,
    windowState: WindowStateHolder,
    messageIds: MessageIdSource,
    codecs: CodecRegistry,
    sessions: SessionTracker,
    dependencies: () -> RootDependencies,
    context: RootContext,
) {
    /**
     * lazy calls the supplier at most once, on first access, in the default synchronized mode.
     */
    private val dependencies by lazy(dependencies)

    /**
     * Every screen gets the same settings and the same dependencies instance.
     */
    fun <S> screen(build: (settings: Dispatcher, dependencies: RootDependencies) -> S): S = build(settings, dependencies)
}
