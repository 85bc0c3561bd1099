package unnamed

/** Somewhere resources are read from as bytes. */
interface ByteSource
