package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts every record entry of a page and passes the converted list on.
 */
class PayloadListMapper(
    val upstream: FlowCollector<Any?>,
) : FlowCollector<RecordPage> {
    override suspend fun emit(value: RecordPage) {
        // Holds one converted entry per record, in page order; an empty page emits an empty list.
        val lines = ArrayList<Any?>(value.records.size)
        for (record in value.records) {
            lines += convertRecord(record)
        }
        upstream.emit(lines)
    }

    /** A record's payload value, or null for an empty one. */
    private fun convertRecord(record: Payload): Any? = when (record) {
        is Some -> record.value
        Empty -> null
    }
}
