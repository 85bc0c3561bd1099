package unnamed

/** A state captured at one moment. */
interface Snapshot
