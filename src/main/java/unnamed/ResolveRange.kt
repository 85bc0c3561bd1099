package unnamed

/** The part of a resource a resolution takes: [ResolveBounds], or all of it ([ResolveBoundsNone]). */
sealed interface ResolveRange
