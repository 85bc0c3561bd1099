package unnamed

/** One resolution, shared by every target with the same key. */
class ResolvedEntry(val completion: Completion, val wrapper: EntryWrapper)
