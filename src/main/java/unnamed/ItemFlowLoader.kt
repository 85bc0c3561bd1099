/*
 * Waits for the owner holder matching one settings key among a RemoteSession's connection states,
 * then relays that holder's updates to the collector through a forwarder, adapter and wrapper
 * chain.
 */
package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class ItemFlowLoader(
    private val owner: ItemSessionProvider,
    private val settingsKey: SettingsKey,

) : suspend (ValueCollector) -> Unit {

    override suspend fun invoke(collector: ValueCollector) {
        val session = owner.session
        val keyId = settingsKey.id.value
        val connectionStates = (session as RemoteSession).connectionStates
        val stateFilter = ConnectionStateFilter(connectionStates, keyId)
        val idPredicate = ConnectionIdPredicate(keyId, null)
        val filtered = FilteredFlow(stateFilter, idPredicate)
        // first() suspends until a filtered value arrives and throws if the flow ends empty.
        val holder = OutgoingFlow(filtered).first() as OwnerHolder
        currentCoroutineContext().ensureActive()
        holder.updates.collect(ItemCollectorWrapper(ItemCollectorAdapter(ItemForwarder(collector))))

    }


}
