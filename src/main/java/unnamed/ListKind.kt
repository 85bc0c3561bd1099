package unnamed

/** How a [KindedList] was built. */
enum class ListKind { PLAIN }
