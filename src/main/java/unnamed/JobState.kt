/*
 * Holds the parts of a state-waiting job: JobState keeps, under its mutex, the last value read
 * from the seek's flow and the continuation to resume, FlowAccessor hands back the flow to read,
 * and JobTrace logs cancellations through the Logger, creating its tracer lazily on first use.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex

/** A job that a [JobCancellation] can end. */
interface JobRef

/**
 * A job waiting on [seek]: under [mutex], [current] is the last value taken from the seek's state
 * and [continuation] the waiter to resume with it; [traceTag] names the job in traces.
 */
class JobState(val seek: Seek, val traceTag: String) : JobRef {
    val mutex = Mutex()
    var current: Any? = null
    var continuation: Continuation<Any?>? = null

    class Seek(val state: StateFlow<Any?>)
}

/**
 * Returns state unchanged; owner has no effect on the result.
 */
internal object FlowAccessor {
    /** The state flow that [owner] reads through [state]. */
    fun resolve(state: StateFlow<Any?>, owner: Any?): StateFlow<Any?> = state
}

internal object JobTrace {
    /** The trace key of a cancellation. */
    const val key = "cancel"

    /** Writes traces to the [Logger]. */
    val tracer = lazy { Tracer { job, key, tag -> Logger.track("job", "$key $tag", job) } }

    fun interface Tracer {
        fun log(job: Any?, key: String, tag: String)
    }
}
