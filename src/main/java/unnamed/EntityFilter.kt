/*
 * A filter keyed by a target id.
 */
package unnamed

/** Accepts the entities whose primary tag has [targetId]. */
interface EntityFilter {
    val targetId: String

    suspend fun accept(entity: Entity)
}
