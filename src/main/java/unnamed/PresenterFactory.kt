package unnamed

/** Gives the screens their presenters: the one that goes through the local server, or the app's own. */
class PresenterFactory(native: NativePresenter, default: PresenterImpl)
