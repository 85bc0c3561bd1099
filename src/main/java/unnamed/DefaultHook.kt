/*
 * A hook whose run does nothing, whatever context it gets.
 */
package unnamed

/** The member every hook group has even when nothing else joins it; it does nothing. */
class DefaultHook : Hook {
    override fun run(context: HookContext) {}
}
