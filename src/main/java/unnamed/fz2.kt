package unnamed

/** The storage of older versions as AudioConnectComponent names it (key fz2). */
interface fz2 : LoggerSinkImpl
