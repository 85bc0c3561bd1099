/*
 * Adapts a transport and a store to FlowSource: packets go to the transport, and name, input,
 * output and header state are read from the store as flows. The init block builds an event chain
 * from the buffer through StateMonitor and CatchingFlow and shares it in the transport's context.
 * runSession runs the session block. It turns errors that are not cancellations into log entries
 * and an ErrorWrapper sent over the transport, unless the transport is already closed. Several
 * status methods return fixed values.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.shareIn
import unnamed.Availability as Outcome
import unnamed.PacketBuffer as BufferChannel
import unnamed.PacketStateMonitor as StateMonitor
import unnamed.Raised as Wrapper

class SessionHandler(
    val sessionDeps: SessionDeps,
    val transport: TransportHolder,
    val sessionState: Dispatcher,
    val scopeRef: ScopeRef,
    val listeners: Set<Any?>,
    val pendingSet: Set<Any?>,
    val store: StoreRef,
    options: SessionOptions,
    componentFactory: SessionComponentFactory,
    val configuration: WorkerConfig,
) : CoroutineScope, FlowSource {
    val bufferChannel: BufferChannel = BufferChannels.create(0, 7)
    val sharedState: MutableStateFlow<Any?> = MutableStateFlow(null)
    val job: SharedEvents
    /**
     * The factory receives this before init assigns job, so it must not read job during creation.
     */
    val component: SessionComponent = componentFactory.create(this)
    val logger: SessionLogger = sessionDeps.logger
    val sessionStatus: SessionStatusHolder = sessionDeps.sessionStatus
    val readyState: ReadyState = transport.readyState
    val mutableState: MutableStateFlow<Any?> = MutableStateFlow(null)
    val stateHolder: StateHolder = StateHolder(mutableState)
    val connectionRef: TransportHolder = transport
    val self: SessionHandler = this
    /**
     * Seeded with the clock's time at construction and returned as-is by getStateFlow.
     */
    val statusFlow: MutableStateFlow<Any?> = MutableStateFlow(ClockProvider.instance.now())

    /**
     * Uses the transport's context, so the shareIn in init and all work launched on this handler
     * live and die with the transport.
     */
    override val coroutineContext: CoroutineContext
        get() = transport.context

    override suspend fun sendPacket(packet: Packet) {
        transport.send(packet)
    }

    override suspend fun sendPacket(packet: Packet, timeout: Long) {
        connectionRef.send(packet, timeout)
    }

    override fun getConnection(): Connection {
        return connectionRef
    }

    override fun isOpen(): Boolean {
        return true
    }

    /**
     * Forwards to the timed overload, which sends through connectionRef, the same transport.
     */
    override suspend fun sendPacketBridge(packet: Packet, timeout: Long) {
        sendPacket(packet, timeout)
    }

    override fun getEventFlow(): EventStream {
        val events = scopeRef.events
        val source = SessionEventSource(events, this)
        return FlowMapper.wrap(EventFlow(source))
    }

    override fun getStateFlow(): StateFlow<Any?> {
        return statusFlow
    }

    override fun getName(): Flow<Any?> {
        val name = store.name
        val view = OutgoingFlow(name)
        return NameFlow(view)
    }

    override suspend fun awaitReady(enabled: Boolean) {

    }

    override fun isClosed(): Boolean {
        return false
    }

    override fun getReadyFlow(): Flow<Boolean> {
        return flowOf(true)
    }

    override fun getStatusFlow(): Flow<Any?> {
        return flowOf(Wrapper(EmptyStatus))
    }

    /**
     * Chooses by ordinal: 0 streams store.headerState, and 1 emits a single Wrapper(Unit). Any
     * other ordinal throws.
     */
    override fun headerFlow(header: Headers): Flow<Any?> {
        return when (header.ordinal) {
            0 -> ValueFlow(store.headerState)
            1 -> flowOf(Wrapper(Unit))
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Only Headers.Input yields a value: FlowMapper.wrap(flowOf(store.input)). Any other header
     * raises Unit in this scope, so the result is flowOf(Wrapper(Unit)).
     */
    override fun readFlow(header: Headers): Flow<Any?> {
        val raise = RaiseScope()
        val outcome: Outcome = try {
            if (header != Headers.Input) {
                raise.raise(Unit)
            }
            val input = store.input
            val source = flowOf(input)
            // Every exit path resets the scope's active flag to 0, so the scope is closed once
            // this block ends.
            raise.active.value.getAndSet(0)
            Available(source)
        } catch (e: RaiseCancellation) {
            raise.active.value.getAndSet(0)
            // The identity check limits handling to raises from this scope; a raise from any other
            // scope propagates unchanged.
            if (e.raise !== raise) {
                throw e
            }
            val value = e.value
            // The Unavailable sentinel passes through as is, and any other raised value is
            // wrapped.
            if (value === Unavailable) Unavailable else Wrapper(value)
        } catch (e: Throwable) {
            raise.active.value.getAndSet(0)
            throw e
        }
        return if (outcome == Unavailable) {
            flowOf(Unavailable)
        } else if (outcome is Wrapper) {
            flowOf(Wrapper(outcome.value))
        } else {
            if (outcome !is Available) {
                throw NoWhenBranchMatchedException()
            }
            FlowMapper.wrap(outcome.value as Flow<Any?>)
        }
    }

    /**
     * Same raise handling as readFlow, but store.output is already a flow and is wrapped directly,
     * not through flowOf.
     */
    override fun writeFlow(header: Headers): Flow<Any?> {
        val raise = RaiseScope()
        val outcome: Outcome = try {
            if (header != Headers.Input) {
                raise.raise(Unit)
            }
            val output = store.output
            raise.active.value.getAndSet(0)
            Available(output)
        } catch (e: RaiseCancellation) {
            raise.active.value.getAndSet(0)
            if (e.raise !== raise) {
                throw e
            }
            val value = e.value
            if (value === Unavailable) Unavailable else Wrapper(value)
        } catch (e: Throwable) {
            raise.active.value.getAndSet(0)
            throw e
        }
        return if (outcome == Unavailable) {
            flowOf(Unavailable)
        } else if (outcome is Wrapper) {
            flowOf(Wrapper(outcome.value))
        } else {
            if (outcome !is Available) {
                throw NoWhenBranchMatchedException()
            }
            FlowMapper.wrap(outcome.value as Flow<Any?>)
        }
    }

    /**
     * Emits exactly one Available that holds an empty flow.
     */
    override val emptyFlow: Flow<Any?>
        get() = flowOf(Available(emptyFlow<Any?>()))
    override val sharedStateFlow: Flow<Any?>
        get() = FlowBuilder.wrap(ScopedSharedFlow(sharedState))

    override suspend fun updateName(name: String) {
        val target = store
        val update = NameUpdate(name, null)
        // The update is wrapped in a StoreTask that targets the same store, and the store runs it
        // through execute.
        target.execute(StoreTask(target, update, null))
    }

    /**
     * Runs after all the property initializers above, so bufferChannel already exists when the
     * chain is built on it.
     */
    init {
        val handler = BufferHandler(null, this)
        val events = EventStream(bufferChannel, handler)
        val monitor = StateMonitor(events, this)
        val errorMonitor = ErrorMonitor(null)
        // Shares in this scope with a replay of 1, so a late subscriber still receives the most
        // recent event.
        job = CatchingFlow<Any?>(monitor, errorMonitor).shareIn(this, ShareStart.standard, 1)
    }

    override fun getDefaultMode(): Int {
        return 0
    }

    suspend fun runSession() {
        val sessionMonitor = SessionMonitor(this)
        try {
            coroutineScope(SessionRunBlock(this, sessionMonitor, null))
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                // An error after the transport has closed becomes a CancellationException that
                // keeps the original as its cause. Callers then treat it as a cancellation rather
                // than a failure.
                if (transport.closed) {
                    throw CancellationException("An error occurred after we closed the session, we ignore it").apply {
                        initCause(
                            e
                        )
                    }
                }
                // The error is reported and logged, then sent to the peer, and it is not rethrown,
                // so runSession returns normally.
                logError(e)
                Logger.error("Stopping the session due to an error", e)

                transport.send(ErrorWrapper(e))
            } else {
                // A cancellation is rethrown so that it keeps propagating through the caller's
                // scope.
                throw e
            }
        }
    }

    private fun logError(e: Throwable) {
        ErrorReporter.report {
            ErrorLog.log(
                10,
                null,
                e
            )
        }
    }

    override fun canRecover(request: RecoveryRequest): Any {
        return false
    }

    override suspend fun processRequest(header: Headers, metadata: Metadata) {
        // Delegates straight to the store with the same header and metadata.
        store.process(header, metadata)
    }
}
