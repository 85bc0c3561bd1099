package unnamed

/** The presenter that goes through the local server. */
class NativePresenter(bridge: LocalServerBridge)
