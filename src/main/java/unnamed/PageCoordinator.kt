/*
 * Tracks which page controller is on screen and the result of the latest forced reload; show swaps
 * in a new controller, run follows controllers through BackgroundRefresher until cancelled, and
 * pages turns each result into a wrapped loaded value or EmptyResult.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * Keeps the page on screen ([dispatcher], null when none) fresh: whenever its label changes, [cache]
 * is reloaded by force and the result kept in [results].
 */
class PageCoordinator(val cache: CacheController) {
    /**
     * Only the latest show is kept; an earlier controller is no longer referenced here.
     */
    val dispatcher = MutableStateFlow<PageController?>(null)
    /**
     * Null until the first reload finishes, and pages maps that null to EmptyResult.
     */
    val results = MutableStateFlow<FlaggedResult?>(null)

    /** The pages of [results]: a loaded page, or [EmptyResult] before one loads or when a load fails. */
    val pages = results.map { (it?.result as? Loaded)?.let { loaded -> WrappedValue(loaded.value) } ?: EmptyResult }

    /** Puts a page with [labels] on screen. */
    fun show(labels: Flow<Any?>): PageController =
        PageController(labels, this).also { dispatcher.value = it }

    /** Follows the pages put on screen until cancelled. */
    suspend fun run() = BackgroundRefresher<Any?, PageController?>(this).run()
}
