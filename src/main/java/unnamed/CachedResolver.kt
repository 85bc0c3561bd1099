/*
 * Resolves targets into flows and shares one cached entry among targets whose data gives an equal
 * key. resolve looks up or builds the entry under the async lock, then hands each caller a new
 * adapter over that shared entry. buildEntry only builds the flow chain and does not touch the
 * cache.
 */
package unnamed

import java.util.HashMap
import kotlinx.coroutines.flow.transformLatest

class CachedResolver(
    private val engine: ResolverEngine,
    private val factory: EntryFactory,
) {
    private val lock = AsyncLock()
    private val cache = HashMap<ResolveKey, ResolvedEntry>()
    suspend fun resolve(target: ResolveTarget): ScopedFlowAdapter {
        val key = buildKey(target)

        val mergedFlow: ScopedFlowAdapter
        // The lock makes lookup and insert one step, so two calls with equal keys cannot build two
        // entries; finally releases it even if buildEntry throws, leaving no entry behind.
        lock.lock()
        val entry = try {
            cache[key] ?: run {
                val newEntry = buildEntry(key)
                cache[key] = newEntry
                newEntry
            }
        } finally {
            lock.unlock(null)
        }

        // Each target gets the shared entry's completion, so targets with equal keys share it.
        target.resolvedValue = entry.completion
        mergedFlow = ScopedFlowAdapter(EntryFlowBlock(entry.wrapper, target, null))
        return mergedFlow
    }

    private fun buildKey(target: ResolveTarget): ResolveKey {
        val context = target.options
        // A missing range maps to ResolveBoundsNone, so every unranged target with otherwise equal
        // data hits the same cache slot.
        val bounds = context.range?.let { ResolveBounds(it.start, it.end) } ?: ResolveBoundsNone
        val settings = ResolveSettings(context.strict, bounds)
        return ResolveKey(target.source, target.parameters, context.mode, settings, target.extras)
    }

    fun buildEntry(key: ResolveKey): ResolvedEntry {
        val mutableState = Completion()
        val stateRef = StateRefs.create(null)
        val sourceFlow = ScopedFlowAdapter(
            ResolverSource(engine.config, SourceState(key.source, key.parameters, key.extras?.hints), null))
        val resolveTask = ResolveTask(key, engine, mutableState, stateRef, null)
        // transformLatest cancels a running ResolveBlock whenever the source emits a new value.
        val resolveResultState = sourceFlow.transformLatest(ResolveBlock(resolveTask, null))

        val mergedFlow = ResolvedEntry(mutableState,
            EntryWrapper(GuardedFlow(stateRef, resolveResultState, ErrorHandler(null)), factory))
        return mergedFlow
    }
}
