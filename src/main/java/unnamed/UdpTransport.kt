package unnamed

/** The offered devices, by direction, as AppComponent2 names them (key qw2). */
open class UdpTransport(store: SelectionStoreImpl) : SelectionHolder(store)
