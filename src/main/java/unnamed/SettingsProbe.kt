package unnamed

/** What the receiver session reads of the session's [settings]. */
class SettingsProbe(private val settings: SettingsStore)
