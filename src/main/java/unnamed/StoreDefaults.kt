/*
 * Exposes AppPaths as the shared path provider through a static field that Java code can read.
 */
package unnamed

/** Where the stores keep their files, as AudioConnectComponent names it. */
interface StoreDefaults : PathProvider {
    companion object {
        @JvmField
        val instance: StoreDefaults = AppPaths
    }
}
