/*
 * The contract of a session as callers use it: suspending packet sends with optional timeouts,
 * open and closed checks, a readiness wait, and a set of flows for observing its state, name and
 * per-header traffic.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** A session over a transport, as its screens and handlers use it (see [SessionHandler]). */
interface FlowSource {
    suspend fun sendPacket(packet: Packet)
    suspend fun sendPacket(packet: Packet, timeout: Long)
    suspend fun sendPacketBridge(packet: Packet, timeout: Long)
    fun getConnection(): Connection
    fun isOpen(): Boolean
    fun isClosed(): Boolean
    suspend fun awaitReady(enabled: Boolean)
    fun getEventFlow(): EventStream
    fun getStateFlow(): StateFlow<Any?>
    fun getName(): Flow<Any?>
    fun getReadyFlow(): Flow<Boolean>
    fun getStatusFlow(): Flow<Any?>
    fun headerFlow(header: Headers): Flow<Any?>
    fun readFlow(header: Headers): Flow<Any?>
    fun writeFlow(header: Headers): Flow<Any?>
    val emptyFlow: Flow<Any?>
    val sharedStateFlow: Flow<Any?>
    suspend fun updateName(name: String)
    fun getDefaultMode(): Int
    fun canRecover(request: RecoveryRequest): Any
    suspend fun processRequest(header: Headers, metadata: Metadata)
}

/** Puts each state of this session into [device]'s state, for as long as it runs. */
suspend fun FlowSource.emitTo(device: DeviceConnectionImpl) {
    // Collecting a StateFlow never completes on its own, so emitTo suspends until its coroutine is
    // cancelled; device.stateFlow acts as the FlowCollector that receives each state.
    getStateFlow().collect(device.stateFlow)
}
