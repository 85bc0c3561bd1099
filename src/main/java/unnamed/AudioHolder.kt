package unnamed

/** The store of the devices the host offers, as AppComponent2 names it (key j7). */
open class AudioHolder : SelectionStoreImpl()
