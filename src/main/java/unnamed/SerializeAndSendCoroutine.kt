/*
 * Coroutine body that waits on the gate, reads the payload bytes, decodes them with
 * PayloadSerializer, and emits everything from a WriteFlow aimed at config.target.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.BinaryFormat

class SerializeAndSendCoroutine(
    val gate: ReadyGate,
    val format: BinaryFormat,
    val payload: PayloadSource,
    val config: SendConfig
) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // Reading and decoding start only after the gate's await for AwaitKey returns.
        gate.await(AwaitKey)
        val bytes = ByteUtils.readBytes(payload, -1, format)
        val decoded = format.decodeFromByteArray(PayloadSerializer.serializer(), bytes)
        collector.emitAll(
            flow(
                WriteFlow(
                    config.target,
                    decoded
                )
            )
        )
    }
}
