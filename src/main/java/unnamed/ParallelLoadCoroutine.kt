package unnamed

import kotlinx.coroutines.flow.asFlow

/**
 * Suspends until the owner's flow completes; the three slots are new on each call.
 */
internal suspend fun parallelLoad(owner: ParallelLoadHost) {
  // Three holders shared with the collector.
  val startA = LoadSlot()
  val startB = LoadSlot()
  val startC = LoadSlot()

  // Collect the owner's flow into the holders.
  val source = owner.source.asFlow()
  source.collect(LoadSlotCollector(startA, startB, startC, owner))
}
