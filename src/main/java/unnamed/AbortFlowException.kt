package unnamed

import kotlinx.coroutines.CancellationException

/** Ends a flow's collection early on behalf of [owner], the collector that threw it. */
class AbortFlowException(val owner: Any?) : CancellationException("Flow was aborted, no more elements needed")
