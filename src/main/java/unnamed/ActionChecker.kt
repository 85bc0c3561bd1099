/*
 * An interface in continuation-passing form, whose implementations may answer at once or later.
 */
package unnamed

import kotlin.coroutines.Continuation

/** Answers whether an action may run; the answer may suspend (then [check] returns COROUTINE_SUSPENDED and resumes [continuation] with it). */
interface ActionChecker {
    fun check(command: ActionItem, continuation: Continuation<Any?>): Any?
}
