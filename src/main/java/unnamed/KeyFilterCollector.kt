/*
 * Decodes each entry's content and passes the entry to the filter only when the decoded key equals
 * the filter's key.
 */
package unnamed

class KeyFilterCollector(private val filter: FilterSource) : suspend (EntryScope, Entry) -> Unit {

    override suspend fun invoke(scope: EntryScope, entry: Entry) {
        val wrapper = EntryDecoder.decode(entry.content()) as DecodedEntryKey
        if (wrapper.key == filter.key) {
            filter.accept(entry)
        }
    }
}
