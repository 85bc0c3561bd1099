package unnamed

/** The settings migration as AppComponent2 names it. */
class StoreMigration(store: LoggerSinkImpl, reader: LegacySettingsReader, clock: ClockReader) :
    SettingsMigration(store, reader, clock)
