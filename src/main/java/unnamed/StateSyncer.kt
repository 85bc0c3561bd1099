/*
 * Chains flows from a session query on the owner's database, wrapped in turn with the source, the
 * owner and SyncStartAction, and collects the result with collectLatest, which cancels an
 * unfinished SyncCollectAction whenever a newer value arrives.
 */
package unnamed

import kotlinx.coroutines.flow.collectLatest

class StateSyncer(
    private val owner: SyncOwner,
    private val config: SyncConfig,
) {
    suspend fun sync() {
        (
            OnStartFlow(
                OwnerStateFlow(
                    SourceMappedFlow(
                        SessionQueryFlow(
                            this.owner.source.store.database,
                            this.config.sessionHandler,
                        ),
                        this.owner.source,
                    ),
                    owner,
                ),
                SyncStartAction(config, null),
            )
        ).collectLatest(
            SyncCollectAction(config, null),
        )
    }
}
