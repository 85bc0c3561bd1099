/*
 * Loads run on Dispatchers.IO under a SupervisorJob, so one load failing does not cancel the
 * others in the scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Resource loading's shared parts: how options read in a load's key, and the registry loads are shared through. */
object Formatter {
    /** Loads by key: a load with the key of one running or done gives its result. */
    val dispatcher = JobRegistry(CoroutineScope(SupervisorJob() + Dispatchers.IO))

    /**
     * The charset's canonical name, for example "UTF-8".
     */
    fun format(settings: DecodeOptions): String = settings.charset.name()
}
