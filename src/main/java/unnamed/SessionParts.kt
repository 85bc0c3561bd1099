/*
 * Holds the parts a SessionHandler is built from. SessionRunBlock stamps each transport packet as
 * the last activity and sends it into a buffer channel. EventStream reads the buffer, keeping each
 * packet as shared state, and PacketStateMonitor keeps the bodies of "state" packets. StoreRef
 * runs name changes and processed requests under one mutex.
 */
package unnamed

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject

/** What a [SessionHandler] reports to: its log and the status it shows. */
class SessionDeps(val logger: SessionLogger, val sessionStatus: SessionStatusHolder)

typealias SessionLogger = Logger

typealias SessionStatusHolder = MutableStateFlow<Any?>

/** The session's events that its screens follow. */
class ScopeRef(val events: Flow<Any?>)

/**
 * The state a session keeps: its [name], the state of its header ([headerState]), what comes in
 * ([input]) and goes out ([output]), and the requests it processed.
 */
class StoreRef(name: String, val headerState: StateFlow<Any?>, val input: Any?, val output: Flow<Any?>) {
    // Starts at the constructor's name; StoreTask replaces it.
    val name = MutableStateFlow(name)
    // Only grows: each process call appends one pair, in the order the lock admits the calls.
    val processed = MutableStateFlow<List<Pair<Headers, Metadata>>>(emptyList())
    // Shared by execute and process, so a name change and a processed request never interleave.
    // The Mutex is not reentrant, so a task that calls execute or process on the same store waits
    // forever.
    private val lock = Mutex()

    /** Runs [task] after the tasks before it. */
    suspend fun execute(task: StoreTask) = lock.withLock { task() }

    suspend fun process(header: Headers, metadata: Metadata) = lock.withLock {
        // The list is read and replaced inside the lock, so two concurrent calls cannot drop each
        // other's entry.
        processed.value += header to metadata
    }
}

/** A change of a session's name. */
data class NameUpdate(val name: String, val previous: String?)

/** Applies [update] to [store]. */
class StoreTask(private val store: StoreRef, private val update: NameUpdate, @Suppress("UNUSED_PARAMETER") completion: Any?) :
    suspend () -> Unit {
    /**
     * The new name replaces the current one whether or not it equals update.previous.
     */
    override suspend fun invoke() {
        store.name.value = update.name
    }
}

/** The metadata of a request a session processes. */
data class Metadata(val values: JsonObject)

/** Whether a session may recover from a failure. */
class RecoveryRequest(val cause: Throwable)

/** The status of a session that reports none. */
data object EmptyStatus

/** How a session's worker is set up: the most packets it holds at once. */
data class WorkerConfig(val capacity: Int = Channel.RENDEZVOUS)

/** Makes the component a session hands its handlers. */
fun interface SessionComponentFactory {
    fun create(handler: SessionHandler): SessionComponent
}

/** The buffer of a session's packets. */
typealias PacketBuffer = Channel<Any?>

typealias SharedEvents = SharedFlow<Any?>

/**
 * Only capacity shapes the channel. With WorkerConfig's default, RENDEZVOUS, each send waits until
 * a receiver takes the packet.
 */
object BufferChannels {
    /** A channel of [capacity] for a session's packets; [flags] are the session's buffer flags. */
    fun create(capacity: Int, @Suppress("UNUSED_PARAMETER") flags: Int): PacketBuffer = Channel(capacity)
}

/**
 * Eagerly starts sharing at once, without waiting for a subscriber, and never stops on its own.
 */
object ShareStart {
    /** Sharing starts with the session and lasts as long. */
    val standard: SharingStarted = SharingStarted.Eagerly
}

/** The packets of a session's buffer, each shown to [handler] as it passes. */
class EventStream(source: Flow<Any?>) : Flow<Any?> by source {
    /**
     * receiveAsFlow hands each packet to only one collector, and the handler sees it before it
     * goes downstream.
     */
    constructor(channel: PacketBuffer, handler: BufferHandler) : this(channel.receiveAsFlow().onEach { handler.handle(it) })
}

/** Keeps the last packet of a session in its shared state. */
class BufferHandler(@Suppress("UNUSED_PARAMETER") completion: Any?, private val session: SessionHandler) {
    fun handle(packet: Any?) {
        session.sharedState.value = packet
    }
}

/** Keeps the body of each "state" packet of [events] as the session's state. */
class PacketStateMonitor(events: Flow<Any?>, session: SessionHandler) : Flow<Any?> by events.onEach({ packet ->
    if (packet is PeerMessage && packet.kind == "state") session.mutableState.value = packet.body
})

/** Logs a failure of a session's monitor; a session that ends is none. */
fun ErrorMonitor(@Suppress("UNUSED_PARAMETER") completion: Any?): FlowFailureHandler = { cause ->
    if (cause != null && cause !is CancellationException) Logger.error("The session monitor failed", cause)
}

/** Marks each packet of a session as its last activity. */
class SessionMonitor(private val session: SessionHandler) {
    fun seen() {
        // The time is stamped before the packet is buffered, so it marks arrival rather than
        // processing.
        session.statusFlow.value = ClockProvider.instance.now()
    }
}

/** Runs a session: the transport's packets go through the session's buffer, each one seen by [monitor]. */
fun SessionRunBlock(session: SessionHandler, monitor: SessionMonitor, @Suppress("UNUSED_PARAMETER") completion: Any?): suspend CoroutineScope.() -> Unit = {
    session.transport.incoming.collect { packet ->
        monitor.seen()
        // Suspends while the buffer cannot take the packet, so a slow consumer slows the reading
        // of the transport.
        session.bufferChannel.send(packet)
    }
}

/** The session's events. */
class SessionEventSource(events: Flow<Any?>, @Suppress("UNUSED_PARAMETER") session: SessionHandler) : Flow<Any?> by events

class EventFlow(source: Flow<Any?>) : Flow<Any?> by source

/** A session's name as it changes. */
class NameFlow(source: Flow<Any?>) : Flow<Any?> by source

/** A flow of values: a state, or the outcomes a session's events are mapped to (see [MappedFlow]). */
class ValueFlow(source: Flow<Any?>) : Flow<Any?> by source

class ScopedSharedFlow(state: StateFlow<Any?>) : Flow<Any?> by state

/**
 * build compares with equals, so an equal but new value is dropped. wrap collects the source again
 * for each collector.
 */
object FlowBuilder {
    /** A read-only view of [flow]: its collectors cannot reach the state behind it. */
    fun wrap(flow: Flow<Any?>): Flow<Any?> = flow { emitAll(flow) }

    /** [flow] without repeats of the value before. */
    fun <T> build(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()
}

/**
 * Levels below 10 go to warn: 9 is a warning and 10 an error.
 */
object ErrorLog {
    /** Logs [error] at [level] (10 and up are errors) with [message]. */
    fun log(level: Int, message: String?, error: Throwable?) =
        if (level >= 10) Logger.error(message, error) else Logger.warn(message, error)
}
