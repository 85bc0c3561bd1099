package unnamed

/** The legacy settings reader as AppComponent2 names it. */
class ConnectionStoreMigration(store: LoggerSinkImpl) : LegacySettingsReader(store)
