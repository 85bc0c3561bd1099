/*
 * Ties a page's labels and reported size to its coordinator; content runs ResultMappingCoroutine
 * on each page wrapper through transformLatest, so the work for a wrapper is cancelled as soon as
 * the next one arrives.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/** A page on screen: the labels it shows ([labelFlow]), kept up to date by [coordinator]. */
class PageController(val labelFlow: Flow<Any?>, val coordinator: PageCoordinator) {
    /** The page's size as its view last reported it (0 before it reports one). */
    val sizeFlow = MutableStateFlow(0)

    /** The content for each page in [pages]: the page under each label, or [EmptyResult] while there is none. */
    fun content(pages: Flow<Wrapper>, spec: TransformSpec): Flow<Any?> =
        pages.transformLatest(ResultMappingCoroutine(this, spec))

    /**
     * Each emitted label goes through the spec with the same input, so one label yields one
     * result.
     */
    companion object {
        /** [input] shown under each label of [controller]. */
        fun buildFlow(controller: PageController, spec: TransformSpec, input: TransformInput): Flow<Any?> =
            controller.labelFlow.map { spec.apply(it, input) }
    }
}
