package unnamed

/** A list of strings that may keep some of them as undecoded UTF-8 bytes until read. */
interface LazyStringListView : List<Any?>
