/*
 * Awaits a choice between the primary and secondary options on the pipe. It reports PrimaryChosen
 * for ordinal 0 and SecondaryChosen for ordinal 1, and any other ordinal throws.
 */
package unnamed

public class StateDispatcher(private val onResult: (Any) -> Unit) {

    public suspend fun run(pipe: Pipe) {
        val primary = ChoiceOptions.primary
        val secondary = ChoiceOptions.secondary
        val choice = FlowOps.awaitChoice(pipe, primary, secondary, 9)
        when (choice.ordinal) {
            0 -> {
                onResult(PrimaryChosen)
            }
            1 -> {
                onResult(SecondaryChosen)
            }
            else -> throw UnexpectedState()
        }
    }
}
