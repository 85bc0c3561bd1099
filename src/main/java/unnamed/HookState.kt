/*
 * Tracks which named start-up steps have already run.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

/** What the start-up hooks keep for the whole process, whichever registry runs them. */
class HookState {
    /**
     * A concurrent set: add is atomic, so of racing callers only one gets true.
     */
    private val done = ConcurrentHashMap.newKeySet<String>()

    /** True the first time it is asked about [step], false after. */
    fun firstTime(step: String): Boolean = done.add(step)
}
