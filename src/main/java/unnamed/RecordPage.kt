package unnamed

/** One page of records, each an optional [Payload]. */
data class RecordPage(val records: List<Payload>)
