package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Binary consumer over a user-state enum.
// VERIFIED passes through, UNVERIFIED is dropped.
class StateGate(
    private val upstream: FlowCollector<VerificationState>,
) : FlowCollector<VerificationState> {
    override suspend fun emit(value: VerificationState) {
        // Downstream only ever receives VERIFIED; UNVERIFIED values are dropped without any
        // signal.
        when (value) {
            VerificationState.VERIFIED   -> upstream.emit(value)  // let it through
            VerificationState.UNVERIFIED -> {}                    // ignore
        }
    }
}
