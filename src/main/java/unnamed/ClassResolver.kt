/*
 * A function object resolving a ClassRequest to a lazy Java class descriptor owned by the scope's
 * package, and reporting each descriptor it creates to the classes tracker.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.JavaClassFinder
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.ClassId

/**
 * Resolves a [ClassRequest] of [scope]'s package to a descriptor of the Java class: the given one, or
 * the one the class finder finds under the name. Classes of other packages are not this scope's.
 */
class ClassResolver(private val scope: ClassMemberScope, private val context: LazyJavaResolverContext) : (ClassRequest) -> ClassDescriptor? {
    override fun invoke(request: ClassRequest): ClassDescriptor? {
        val packageName = scope.owner.fqName
        // Uses the request's class when given, otherwise asks the finder for the name in this
        // package; null when neither yields a class.
        val javaClass = request.javaClass
            ?: context.components.finder.findClass(JavaClassFinder.Request(ClassId(packageName, request.name), null, null))
            ?: return null
        val fqName = javaClass.fqName
        // Rejects classes with no name, a root name, or another parent; with package a.b, a.b.C
        // passes, while a.b.C.D has parent a.b.C and is rejected.
        if (fqName == null || fqName.isRoot || fqName.parent() != packageName) return null
        // Creates a new descriptor on each call.
        return LazyJavaClassDescriptor(context, scope.owner, javaClass, null).also { context.components.javaClassesTracker.reportClass(it) }
    }
}
