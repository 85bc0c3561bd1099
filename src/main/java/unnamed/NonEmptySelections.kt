package unnamed

/** True for a list that holds a selection; the test is [NonEmptyListPredicate]'s. */
class NonEmptySelections : suspend (List<DeviceSelectionConfig>) -> Boolean {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(selections: List<DeviceSelectionConfig>): Boolean =
        (NonEmptyListPredicate(null) as suspend (Any?) -> Boolean)(selections)
}
