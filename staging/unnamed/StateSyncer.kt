package unnamed

class StateSyncer(
    private val owner: SyncOwner,
    private val config: SyncConfig,
) {
    suspend fun sync() {
        // The database query flow is wrapped first by source, then by owner; both actions get the
        // same config.
        c84.a(
            ra4(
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
            ),
            SyncCollectAction(config, null),
        )
    }
}
