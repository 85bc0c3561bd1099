/*
 * Hands the event's Entity to the filter only when the entity's first attribute is an EntityTag
 * with the filter's targetId.
 */
package unnamed

class MatchingFilter(
    private val filter: EntityFilter,
    private val item: ItemEvent
) {

    suspend fun run() {
        val entity = item.payload as Entity
        val tag = entity.attributes().first() as EntityTag

        if (tag.id == filter.targetId) {
            filter.accept(entity)
        }
    }
}
