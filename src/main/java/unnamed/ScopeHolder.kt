package unnamed

/** A scope a resolved holder belongs to. */
interface ScopeHolder
