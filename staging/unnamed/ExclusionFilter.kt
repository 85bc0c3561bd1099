package unnamed

class ExclusionFilter(
    val downstream: ValueSink<List<KeyedItem>>,
    val excludedKey: String
) : ValueSink<List<KeyedItem>> {
    override suspend fun emit(value: List<KeyedItem>) {
        // Emits a new list, possibly empty, without items matching excludedKey.
        val list = ArrayList<KeyedItem>()
        for (item in value) {
            if (item.key != excludedKey) list.add(item)
        }
        downstream.emit(list)
    }
}
