/*
 * On invocation, reads the host's loader value and passes it with the stored arguments to resolve.
 */
package unnamed

internal class ClassLoaderResolver(
    private val loader: ClassLoader, private val className: String,
    private val request: ResolveTarget, private val lazyProvider: ResolverHost,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val value = lazyProvider.loader
        resolve(loader, className, request, value)
    }
}
