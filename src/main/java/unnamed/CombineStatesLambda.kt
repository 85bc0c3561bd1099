/*
 * Computes an ObjectResult from a command check and two Outcome values, written as a resumable
 * three-argument suspend lambda. invoke puts the old and new states into a fresh instance and
 * calls invokeSuspend at label 0. If handler.check suspends, resuming the continuation calls
 * invokeSuspend again at label 1 with the check's Boolean. The rest runs without suspending. Each
 * state's data goes through two narrowing steps, with defaults for missing or unloaded values. The
 * two enabled flags are combined as an or, and the two item lists are joined.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Combines the command check with the flags and item lists of both states.
class CombineStatesLambda(
    val handler: ActionChecker,
    val command: ActionItem,
    completion: Continuation<Any?>?,
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Resume point: 0 runs the command check, 1 takes the check's result from the resumed value,
     * and any other value throws.
     */
    var label = 0
    /**
     * Set by invoke from its first two arguments; both must be non-null by the time the data is
     * read, because the reads use !!.
     */
    var oldState: Outcome? = null
    var newState: Outcome? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val old = oldState
        val new = newState
        val commandResult: Any?
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                // The states are kept in fields so that a resumed call at label 1 finds the same
                // states; label becomes 1 before the check so that a suspension resumes past it.
                this.oldState = old
                this.newState = new
                label = 1
                // Ordinal 0 yields false without calling the handler; ordinal 1 asks
                // handler.check, which gets this instance as continuation and may suspend; any
                // other ordinal throws UnexpectedState.
                val res = when (command.type.ordinal) {
                    0 -> false
                    1 -> handler.check(command, this)
                    else -> throw UnexpectedState()
                }
                if (res === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                commandResult = res
            }
            1 -> {
                result.throwOnFailure()
                commandResult = result.value
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Both paths must produce a Boolean here; it becomes the first value of the ObjectResult.
        val booleanValue = commandResult as Boolean

        // Flag of the old state; missing or not loaded counts as false
        var oldFlag: Maybe = old!!.data
        if (oldFlag is Present) {
            var loadState = oldFlag.value as LoadResult
            if (loadState !is NotLoaded) {
                if (loadState !is Loaded) throw UnexpectedState()
                // First narrowing: a loaded DetailsData is replaced by its enabled flag, while
                // NotLoaded passes through unchanged.
                loadState = Loaded((loadState.value as DetailsData).enabled)
            }
            oldFlag = Present(loadState)
        } else if (oldFlag !is Absent) {
            throw UnexpectedState()
        }
        // Second narrowing, after StateWrapper.wrap: NotLoaded becomes false and Loaded gives up
        // its value, so the next step sees either a plain value or Absent.
        var oldFlagValue: Maybe = StateWrapper.wrap(oldFlag).maybe
        if (oldFlagValue is Present) {
            val loadState = oldFlagValue.value as LoadResult
            val value: Any? = if (loadState is NotLoaded) {
                false
            } else {
                if (loadState !is Loaded) throw UnexpectedState()
                loadState.value
            }
            oldFlagValue = Present(value)
        } else if (oldFlagValue !is Absent) {
            throw UnexpectedState()
        }
        // Example: Absent gives false, Present(NotLoaded) gives false, and Present(Loaded(details
        // with enabled true)) gives true.
        val oldEnabled: Any? = if (oldFlagValue is Absent) {
            false
        } else {
            if (oldFlagValue !is Present) throw UnexpectedState()
            oldFlagValue.value
        }

        // The new state's flag is only read when the old one is not set
        val either: Boolean
        // Works as a short-circuit or: when the old flag is true, either is true and the new flag
        // is not read.
        if (!(oldEnabled as Boolean)) {
            var newFlag: Maybe = new!!.data
            if (newFlag is Present) {
                var loadState = newFlag.value as LoadResult
                if (loadState !is NotLoaded) {
                    if (loadState !is Loaded) throw UnexpectedState()
                    loadState = Loaded((loadState.value as DetailsData).enabled)
                }
                newFlag = Present(loadState)
            } else if (newFlag !is Absent) {
                throw UnexpectedState()
            }
            var newFlagValue: Maybe = StateWrapper.wrap(newFlag).maybe
            if (newFlagValue is Present) {
                val loadState = newFlagValue.value as LoadResult
                val value: Any? = if (loadState is NotLoaded) {
                    false
                } else {
                    if (loadState !is Loaded) throw UnexpectedState()
                    loadState.value
                }
                newFlagValue = Present(value)
            } else if (newFlagValue !is Absent) {
                throw UnexpectedState()
            }
            val newEnabled: Any? = if (newFlagValue is Absent) {
                false
            } else {
                if (newFlagValue !is Present) throw UnexpectedState()
                newFlagValue.value
            }
            either = newEnabled as Boolean
        } else {
            either = true
        }

        // Items of the old state; missing or not loaded counts as empty
        var oldItems: Maybe = old.data
        if (oldItems is Present) {
            var loadState = oldItems.value as LoadResult
            if (loadState !is NotLoaded) {
                if (loadState !is Loaded) throw UnexpectedState()
                // Same two-step narrowing as the flags, but it takes items() from DetailsData, and
                // an empty list stands in for NotLoaded and Absent.
                loadState = Loaded((loadState.value as DetailsData).items())
            }
            oldItems = Present(loadState)
        } else if (oldItems !is Absent) {
            throw UnexpectedState()
        }
        var oldItemsValue: Maybe = StateWrapper.wrap(oldItems).maybe
        if (oldItemsValue is Present) {
            val loadState = oldItemsValue.value as LoadResult
            val value: Any? = if (loadState is NotLoaded) {
                emptyList<Any?>()
            } else {
                if (loadState !is Loaded) throw UnexpectedState()
                loadState.value
            }
            oldItemsValue = Present(value)
        } else if (oldItemsValue !is Absent) {
            throw UnexpectedState()
        }
        val oldList: Any? = if (oldItemsValue is Absent) {
            emptyList<Any?>()
        } else {
            if (oldItemsValue !is Present) throw UnexpectedState()
            oldItemsValue.value
        }
        val collection = oldList as Collection<*>

        // Items of the new state; missing or not loaded counts as empty
        var newItems: Maybe = new!!.data
        if (newItems is Present) {
            var loadState = newItems.value as LoadResult
            if (loadState !is NotLoaded) {
                if (loadState !is Loaded) throw UnexpectedState()
                loadState = Loaded((loadState.value as DetailsData).items())
            }
            newItems = Present(loadState)
        } else if (newItems !is Absent) {
            throw UnexpectedState()
        }
        var newItemsValue: Maybe = StateWrapper.wrap(newItems).maybe
        if (newItemsValue is Present) {
            val loadState = newItemsValue.value as LoadResult
            val value: Any? = if (loadState is NotLoaded) {
                emptyList<Any?>()
            } else {
                if (loadState !is Loaded) throw UnexpectedState()
                loadState.value
            }
            newItemsValue = Present(value)
        } else if (newItemsValue !is Absent) {
            throw UnexpectedState()
        }
        val newList: Any? = if (newItemsValue is Absent) {
            emptyList<Any?>()
        } else {
            if (newItemsValue !is Present) throw UnexpectedState()
            newItemsValue.value
        }

        // Old items come first, then new ones, and duplicates are kept; for example, old [a, b]
        // and new [b, c] give [a, b, b, c].
        val list = collection + (newList as Iterable<*>)
        return ObjectResult(booleanValue, either, list)
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Each call builds a fresh instance with its own label and state fields, takes the
        // continuation from the third argument, and runs it at once from label 0.
        val lambda = CombineStatesLambda(handler, command, p3 as Continuation<Any?>)
        lambda.oldState = p1 as Outcome?
        lambda.newState = p2 as Outcome?
        return lambda.invokeSuspend(Result.success(Unit))
    }
}
