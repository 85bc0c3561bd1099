/*
 * Maps one result-style input to a flow and emits all of that flow into the collector. A success
 * must carry a ModePayload whose holder is a Holder and whose event is a Mode. Mode ordinal 0
 * streams from an AudioFlowSource built from the parent's audio backend and the holder's value,
 * with consecutive duplicates dropped. Ordinals 1 and 2 give a single ModeFailure.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class StateMapperSuspend(private val parent: AudioWrapper) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, inputValue: Any?) {
        val result: Flow<Any?>
        if (inputValue is Success) {
            val payload = inputValue.value as ModePayload

            val component1 = (payload.holder as Holder<*>).value

            // Branching on the ordinal ties behaviour to the declaration order of Mode's entries,
            // so reordering them changes which mode streams.
            when ((payload.event as Mode).ordinal) {
                0 -> {
                    val channelFlow = parent.audioSettings.source.backend
                    result = MappedSourceFlow(AudioFlowSource(channelFlow, component1).distinctUntilChanged())
                }
                1, 2 -> {
                    result = flowOf(Failure(ModeFailure))
                }
                else -> throw NoWhenBranchMatchedException()
            }
        } else if (inputValue is Failure) {
            // Re-emit the failure with the same error
            result = flowOf(Failure(inputValue.error))
        } else {
            throw NoWhenBranchMatchedException()
        }

        // emitAll suspends until the chosen flow completes, which for ordinal 0 lasts as long as
        // the backend flow runs.
        collector.emitAll(result)
    }
}
