package unnamed

/** How a stream responder starts or ends: at once, or fading over its range. */
enum class ResponderMode { Immediate, Fade }
