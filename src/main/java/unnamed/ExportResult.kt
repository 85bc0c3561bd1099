package unnamed

/** The peer's answer to an export's payload. */
data class ExportResult(val body: ExportBody)
