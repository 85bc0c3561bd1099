/*
 * Turns a request that holds either an error or an audio source into one flow and emits all of it
 * into the receiver. An error yields a single-item flow with that error. A source yields
 * deduplicated AudioPipe values from its source and output settings, wrapped in SuccessFlow.
 */
package unnamed

import arrow.core.Either
import arrow.core.raise.either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Выпускает объединённый поток настроек источника и вывода из [request] или ошибку, если
 * [request] содержит её.
 */
suspend fun FlowCollector<Either<SourceError, AudioPipe>>.combineSources(
    source: CombineSource,
    request: Either<SourceError, SessionAudioSource>
) {
    // If the request is Left, bind stops the block there, so no combine is built.
    val flow = either {
        val audioSource = request.bind()
        val index = source.index
        // Combine waits until both flows have emitted once, then pairs their latest values on
        // every change.
        combine(
            SourceDeviceFlow(audioSource.sourceSetting(), index).distinctUntilChanged(),
            OutputDeviceFlow(audioSource.audioOutputSetting(), index).distinctUntilChanged()
        ) { input, output -> AudioPipe.combine(input, output) }.distinctUntilChanged()
    }

    val result: Flow<Either<SourceError, AudioPipe>> = when (flow) {
        is Either.Right -> SuccessFlow(flow.value)
        is Either.Left -> flowOf(Either.Left(flow.value))
    }
    // This suspends until the chosen flow completes.
    emitAll(result)
}
