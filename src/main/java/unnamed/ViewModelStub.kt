package unnamed

/** The view model of a window part that keeps no state of its own. */
open class ViewModelStub
