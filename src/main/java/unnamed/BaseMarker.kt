package unnamed

/** Base of the marker types. */
interface BaseMarker
