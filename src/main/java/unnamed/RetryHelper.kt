package unnamed

object RetryHelper {
    /** Runs [action] under the store's retry policy and keeps its value in the store. */
    suspend fun execute(store: StoreHandle, action: () -> Any?) {
        store.value = store.policy.run { action() }
    }
}
