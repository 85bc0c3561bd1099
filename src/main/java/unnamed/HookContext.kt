/*
 * Takes its nanoTime mark when built; only differences between such marks mean anything.
 */
package unnamed

/** What the start-up hooks share: when their run began. */
class HookContext {
    val startedAt: Long = System.nanoTime()
}
