/*
 * Function object that asks the resolver's class finder for the known class names in the scope
 * owner's package.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext

/** The names of the classes the class finder knows in [scope]'s package, or null when it cannot tell. */
class KnownNamesLoader(private val scope: ClassMemberScope, private val context: LazyJavaResolverContext) : () -> Set<String>? {
    override fun invoke(): Set<String>? = context.components.finder.knownClassNamesInPackage(scope.owner.fqName)
}
