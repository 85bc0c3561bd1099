package unnamed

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
        // This suspends until the first matching connection state for this key id, then follows
        // that holder's updates.
        val holder = FlowUtils.first(OutgoingFlow(filtered)) as OwnerHolder
        // This is checked after the wait, so a cancelled collector receives nothing.
        FlowUtils.checkActive(collector)
        holder.updates.collect(ItemCollectorWrapper(ItemCollectorAdapter(ItemForwarder(collector))))

    }


}
