/*
 * Gives a ContextPart whose context is one SupervisorJob. Cancelling the parent job cancels it,
 * while children launched in it fail independently of each other.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** A supervisor job under [parent] (none for a root): one child's failure does not cancel the others. */
class SupervisorPart(parent: Job?) : ContextPart {
    override val context: CoroutineContext = SupervisorJob(parent)
}
