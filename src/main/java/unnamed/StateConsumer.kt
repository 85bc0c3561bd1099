/*
 * A fun interface, so a lambda can take each value together with its options.
 */
package unnamed

/** Takes each state update, with the options it was collected with. */
fun interface StateConsumer {
    fun update(value: Any?, options: UpdateOptions)
}
