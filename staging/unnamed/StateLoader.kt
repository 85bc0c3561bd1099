package unnamed

class StateLoader(
    private val repository: StateRepository,
    private val target: StateHolder,
) {

    /**
     * Replaces the holder's value with the state the repository loads.
     */
    suspend fun load() {
        target.setValue(repository.loadState())
    }
}
