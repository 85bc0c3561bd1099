package unnamed

/** The app's own presenter. */
class PresenterImpl
