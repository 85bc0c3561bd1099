package unnamed

/** The direction of a local audio device, as the device managers name it. */
typealias AudioType = Headers
