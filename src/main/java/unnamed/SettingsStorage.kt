package unnamed

/** The settings migration as AudioConnectComponent names it. */
class SettingsStorage(store: LoggerSinkImpl, reader: LegacySettingsReader, clock: ClockReader) :
    SettingsMigration(store, reader, clock)
