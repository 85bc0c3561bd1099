package unnamed

/** A list tagged with the [ListKind] it was built as; reads and writes go to [items]. */
open class KindedList(val kind: ListKind, val items: ArrayList<Any?>) : MutableList<Any?> by items
