/*
 * The result is typed Any, so callers must test whether they got Loading, a ListSource or a
 * ValueEmitter.
 */
package unnamed

/** Turns an [Outcome] into a UI state. */
object OutcomeMapper {
    /** [Loading] stays [Loading], a success becomes a [ListSource] of its value, a failure a [ValueEmitter] of its error. */
    fun toState(outcome: Outcome): Any = when (outcome) {
        Loading -> Loading
        is Success -> ListSource(outcome.value)
        is Failure -> ValueEmitter(outcome.error)
    }
}
