/*
 * Implementers write only emit, collect, collectSafely, flowOf and flowWith, because every RSocket
 * override delegates to one of them.
 */
package unnamed

import io.rsocket.kotlin.RSocket
import kotlinx.coroutines.flow.Flow

/**
 * One side of a connection with the phone, in the shape of an RSocket: [emit] pushes metadata,
 * [collect] fires and forgets, [collectSafely] asks for one response, [flowOf] for a stream and
 * [flowWith] for a channel. [encode] answers a request with its response, as [collectSafely].
 */
interface Encoder : RSocket {
    suspend fun emit(data: ByteBuffer2)

    suspend fun collect(value: ResourceEvent)

    suspend fun collectSafely(value: ResourceEvent): ResourceEvent

    fun flowOf(value: ResourceEvent): Flow<ResourceEvent>

    /**
     * requestChannel passes its flow of payloads in as options.
     */
    fun flowWith(value: ResourceEvent, options: Options2): Flow<ResourceEvent>

    /**
     * Overriding encode does not change requestResponse, which calls collectSafely directly.
     */
    suspend fun encode(event: ResourceEvent): ResourceEvent = collectSafely(event)

    override suspend fun metadataPush(metadata: ByteBuffer2) = emit(metadata)

    override suspend fun fireAndForget(payload: ResourceEvent) = collect(payload)

    override suspend fun requestResponse(payload: ResourceEvent): ResourceEvent = collectSafely(payload)

    override fun requestStream(payload: ResourceEvent): Flow<ResourceEvent> = flowOf(payload)

    /**
     * The first payload goes in as value and the rest as options.
     */
    override fun requestChannel(initPayload: ResourceEvent, payloads: Flow<ResourceEvent>): Flow<ResourceEvent> =
        flowWith(initPayload, payloads)
}
