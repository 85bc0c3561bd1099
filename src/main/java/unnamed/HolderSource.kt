/*
 * Resolver links give their environment and resolve a holder, one form allowing a null result.
 */
package unnamed

/** A link in a chain of resolvers: it gives the environment and resolves a holder. */
interface HolderSource {
    fun environment(): ResolverContext

    suspend fun resolve(): ResolvedHolder

    suspend fun resolveOrNull(): ResolvedHolder?
}
