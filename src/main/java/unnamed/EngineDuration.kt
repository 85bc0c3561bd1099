package unnamed

/** A timed value: [millis] is its length in whole milliseconds, as the native engine takes it. */
class EngineDuration(@JvmField val millis: Long)
