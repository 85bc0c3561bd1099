package unnamed

/** The runner that retries over the settings, as AppComponent2 names it. */
class SettingsAccess(settings: Dispatcher, backoff: Backoff) : RetryingRunner(settings, backoff)
