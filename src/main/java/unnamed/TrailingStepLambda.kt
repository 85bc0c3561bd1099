/*
 * Counts an export request under its target's name, then emits the same value downstream
 * unchanged.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * The first step an export request takes: it is counted under the export's tracking, then passed on.
 * [completion] is not used; the step runs as a plain suspend call.
 */
class TrailingStepLambda(completion: Continuation<Any?>?) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // The value must be an ExportRequest, or the cast throws ClassCastException. Tracking
        // comes first, so the request is counted even if downstream fails.
        Logger.track("export", "requested", (value as ExportRequest).target.name)
        collector.emit(value)
    }
}
