package unnamed

/** A yes/no part of the app settings, as the settings repository observes it. */
typealias JobFilter = SettingsFetch<Boolean>
