package unnamed

/** No range: the whole resource. */
data object ResolveBoundsNone : ResolveRange
