package unnamed

/** The peer's last answer in an export: the mode it runs in. */
data class ResponseInfo(val mode: ExportMode)
