package unnamed

class WatchCollectJob(private val owner: AdjustOwner) {
    suspend operator fun invoke() {
        // State is read only after this wait resumes, so collection never starts before it.
        owner.loader.pending.awaitNext()

        val request = owner.state.value.updates
        val envelopeFlow = FlowBuilder.create(request, -1)
        envelopeFlow.collect(SharedFlowAdapter(owner))
    }
}
