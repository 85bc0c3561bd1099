package unnamed

class ScopedAction(

    private val action: suspend (ScopedState) -> Unit,
    private val transform: ProvidedValues,
) : suspend (AudioEndpoint) -> Unit {

    override suspend fun invoke(scope: AudioEndpoint) {
        // The action sees the provided values layered over the endpoint's own context.
        val delegatedStateLayer = ScopedState(
            providedValues = transform,
            parentScope = scope.context()
        )
        action(delegatedStateLayer)
    }
}
