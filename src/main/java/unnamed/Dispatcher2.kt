/*
 * Gives single-lane dispatchers: each Dispatcher2 runs its blocks one at a time on
 * Dispatchers.Default. LinkAliasSource holds twenty of them as process-wide singletons.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** A shared lane of work: what is dispatched to it runs one block at a time on the default threads. */
class Dispatcher2 : CoroutineDispatcher() {
    /**
     * limitedParallelism(1) makes a view of Default that never runs two blocks at once, and each
     * instance gets its own view.
     */
    private val lane = Dispatchers.Default.limitedParallelism(1)

    /**
     * Every block is forwarded, so the ordering and the one-at-a-time rule come from lane.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) = lane.dispatch(context, block)
}

/** The shared lanes, one each, that [SharedLinkAliases] names again. */
object LinkAliasSource {
    /**
     * Each field is a separate lane: work on sharedA never waits for sharedB, although all of them
     * share Default's threads.
     */
    @JvmField val sharedA = Dispatcher2()
    @JvmField val sharedB = Dispatcher2()
    @JvmField val sharedC = Dispatcher2()
    @JvmField val sharedD = Dispatcher2()
    @JvmField val sharedE = Dispatcher2()
    @JvmField val sharedF = Dispatcher2()
    @JvmField val sharedG = Dispatcher2()
    @JvmField val sharedH = Dispatcher2()
    @JvmField val sharedI = Dispatcher2()
    @JvmField val sharedJ = Dispatcher2()
    @JvmField val sharedK = Dispatcher2()
    @JvmField val sharedL = Dispatcher2()
    @JvmField val sharedM = Dispatcher2()
    @JvmField val sharedN = Dispatcher2()
    @JvmField val sharedO = Dispatcher2()
    @JvmField val sharedP = Dispatcher2()
    @JvmField val sharedQ = Dispatcher2()
    @JvmField val sharedR = Dispatcher2()
    @JvmField val sharedS = Dispatcher2()
    @JvmField val sharedT = Dispatcher2()
}
