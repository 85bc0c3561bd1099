/*
 * Collects a request's session flow into the caller's collector and keeps the results handed back
 * through add. Separately, collectStats reports a scope's active child jobs each second.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The collector of a session's results: it hands each one to the runner (an [ItemOwner]). */
typealias SessionCollector = ItemCollector

/**
 * Runs sessions: a request's session is the flow [factory] makes for it. The results handed back
 * to the runner are kept in [results], in the order they came.
 */
class SessionRunner(private val factory: ItemFlowFactory) : ItemOwner {
    val results = MutableStateFlow<List<Any?>>(emptyList())

    /**
     * update retries its compare-and-set, so concurrent adds all land.
     */
    override suspend fun add(item: Any?) = results.update { it + item }

    /** Collects the request's session into [collector]; once it ends, runs [callback]. */
    suspend fun start(request: RequestHolder, collector: FlowCollector<Any?>, callback: Flow<Any?>) {
        factory.create(request).collect(collector)
        // Waits for the callback flow to complete, ignoring its values; an endless flow keeps
        // start from returning.
        callback.collect {}
    }
}

/** Receives the stats of a running session: how many jobs run in its scope. */
fun interface StatsSink {
    suspend fun accept(activeJobs: Int)
}

/** Until cancelled, tells [sink] once a second how many jobs run in [scope]. */
suspend fun collectStats(sink: StatsSink, scope: CoroutineScope) {
    while (true) {
        // Counts only active direct children of the scope's Job; a scope without a Job reports 0.
        sink.accept(scope.coroutineContext[Job]?.children?.count { it.isActive } ?: 0)
        delay(1000)
    }
}
