package unnamed

/** How the peer's port is known: WS peers listen on the default port, HTTP peers report theirs. */
enum class SettingsSource { WS, HTTP }
