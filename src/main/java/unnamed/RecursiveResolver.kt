/*
 * HolderSource that delegates to parent and wraps each resolved holder with the fixed scope;
 * environment passes straight through, and a null from resolveOrNull stays null.
 */
package unnamed

class RecursiveResolver(
    val parent: HolderSource,
    val scope: ScopeHolder
) : HolderSource {

    override fun environment(): ResolverContext = parent.environment()

    override suspend fun resolve(): ResolvedHolder {
        val holder = parent.resolve()
        return ResolvedHolder(
            holder,
            scope
        )
    }

    override suspend fun resolveOrNull(): ResolvedHolder? {
        val holder = parent.resolveOrNull()
        return if (holder != null) {
            ResolvedHolder(
                holder,
                scope
            )
        } else {
            null
        }
    }
}
