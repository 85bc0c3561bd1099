package unnamed

/** The shared parts the root component's screens are built with. */
class RootDependencies(
    val codecs: CodecRegistry,
    val presenters: PresenterFactory,
    val windowState: WindowStateHolder,
)
