package unnamed

import kotlinx.coroutines.CompletableDeferred

/** The outcome of one resolved entry, which every caller with the entry's key can await. */
class Completion : CompletableDeferred<Any?> by CompletableDeferred()
