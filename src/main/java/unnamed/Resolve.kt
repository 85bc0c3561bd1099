/*
 * Loads a class by name without running its static initializers, trying the primary loader first.
 */
package unnamed

/**
 * Puts the class [className] in [target]'s resolved value: from [loader], or from [fallback] when
 * [loader] has no such class; ClassNotFoundException when neither has it.
 */
fun resolve(loader: ClassLoader, className: String, target: ResolveTarget, fallback: ClassLoader?) {
    target.resolvedValue = try {
        Class.forName(className, false, loader)
    } catch (e: ClassNotFoundException) {
        // With no fallback, the first ClassNotFoundException is rethrown. A miss in the fallback
        // throws its own exception.
        Class.forName(className, false, fallback ?: throw e)
    }
}
