package unnamed

/** An [EventTarget] resolved to its [value]. */
class ResolvedEventTarget(val value: Any?) : EventTarget
