/*
 * Holds the parts of a settings sync: a chain from repository to store to settings database, a
 * handler that picks and takes the session's slice of settings, and the flow wrappers and actions
 * around them. SessionQueryFlow queries that slice from the database. OnStartFlow can put
 * SyncStartAction's default-settings value first, and SyncCollectAction passes each value to the
 * handler. SourceMappedFlow and OwnerStateFlow pass their upstream through unchanged.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onStart

// What a StateSyncer follows: the session's part of the settings, through the settings database.

// The settings database as the main screen names it: [queries] reads settings.json, now and as it changes.
class SettingsDatabase(val queries: Dispatcher)

/**
 * A plain link from the repository to the database; it adds no behavior.
 */
class ServerStore(val database: SettingsDatabase)

class ServerRepository(val store: ServerStore)

/** Whose state a [StateSyncer] keeps: [source] is the repository of the settings it follows. */
interface SyncOwner {
    val source: ServerRepository

    /** Takes an input's state that a sync hands it. */
    suspend fun handleInput(input: InputState)
}

/** Picks the session's part of the settings ([select]) and takes each new state of it ([handle]). */
interface SessionStateHandler {
    /**
     * Applied to every settings value the query produces, and by SyncStartAction to
     * JsonSettings.DEFAULT.
     */
    fun select(settings: JsonSettings): Any?

    suspend fun handle(state: Any?)
}

class SyncConfig(val sessionHandler: SessionStateHandler)

/** The part of the settings in [database] that [handler] picks, now and as it changes. */
class SessionQueryFlow(database: SettingsDatabase, handler: SessionStateHandler) :
    Flow<Any?> by database.queries.query(handler::select)

/** The states of [upstream] as [source] gives them. */
@Suppress("UNUSED_PARAMETER")
class SourceMappedFlow(upstream: Flow<Any?>, source: ServerRepository) : Flow<Any?> by upstream

/** The states of [upstream] as [owner] keeps them. */
@Suppress("UNUSED_PARAMETER")
class OwnerStateFlow(upstream: Flow<Any?>, owner: SyncOwner) : Flow<Any?> by upstream

/** [upstream], after what [action] emits first (kotlinx onStart). */
class OnStartFlow(upstream: Flow<Any?>, action: suspend FlowCollector<Any?>.() -> Unit) : Flow<Any?> by upstream.onStart(action)

/** Until the stored settings are read, the state is that of the default settings. */
@Suppress("UNUSED_PARAMETER")
class SyncStartAction(private val config: SyncConfig, completion: Continuation<Any?>?) : suspend (FlowCollector<Any?>) -> Unit {
    /**
     * When used as the onStart action, a collector gets the default-settings slice as its first
     * value, even if no settings have been stored.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>) = collector.emit(config.sessionHandler.select(JsonSettings.DEFAULT))
}

/** Hands each state to the config's handler. */
@Suppress("UNUSED_PARAMETER")
class SyncCollectAction(private val config: SyncConfig, completion: Continuation<Any?>?) : suspend (Any?) -> Unit {
    /**
     * Values are handled one at a time in order, so a slow handle call delays the next value.
     */
    override suspend fun invoke(state: Any?) = config.sessionHandler.handle(state)
}
