/*
 * Runs every hook group in the fixed order platform, first, second, late.
 */
package unnamed

/** The start-up hooks in the four groups they run in, one group after the other. */
class HookRegistry(
    platformHooks: Set<Hook>,
    firstHooks: Set<Hook>,
    secondHooks: Set<Hook>,
    lateHooks: Set<Hook>,
) {
    private val groups = listOf(platformHooks, firstHooks, secondHooks, lateHooks)

    fun run(context: HookContext) {
        // A throwing hook ends the run, so later hooks and groups are skipped.
        groups.forEach { group -> group.forEach { it.run(context) } }
    }
}
