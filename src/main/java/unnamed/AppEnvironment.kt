/*
 * One shared instance is built on AppPaths; current returns the receiver itself.
 */
package unnamed

/** The environment the app runs in: where it keeps its files. */
class AppEnvironment(val paths: PathProvider) {
    /** The environment in force now. */
    fun current(): AppEnvironment = this

    companion object {
        val instance = AppEnvironment(AppPaths)
    }
}
