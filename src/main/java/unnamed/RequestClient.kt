package unnamed

/** The client a remote request is run with: the connect-protocol client. */
typealias RequestClient = Client
