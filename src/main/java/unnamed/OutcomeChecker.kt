/*
 * True only for Success; Loading and Failure both count as not succeeded.
 */
package unnamed

object OutcomeChecker {
    fun isSuccess(outcome: Outcome): Boolean = outcome is Success
}
