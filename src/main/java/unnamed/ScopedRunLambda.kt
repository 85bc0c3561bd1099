/*
 * Runs Pipe.process for owner while owner.lock is held. Progress is kept in the closeable field: 0
 * is the start, 1 the resume after waiting for the lock, and 2 the resume after process suspended.
 * The mutex is saved in a field before each suspension, because the later states have no other way
 * to reach it for unlock.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

class ScopedRunLambda : SuspendLambda, Function2<CoroutineScope?, Continuation<Any?>?, Any?> {
    @JvmField
    var mutex: Mutex? = null

    @JvmField
    var block: Pipe? = null

    @JvmField
    var index: Int = 0

    @JvmField
    var closeable: Int = 0

    @JvmField
    val owner: Pipe

    constructor(owner: Pipe, completion: Continuation<Any?>?) : super(2, completion) {
        this.owner = owner
    }

    // Runs the pipe while holding its lock and releases the lock on every exit path.
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val lockOwner: Any? = null
        val coroutine_suspended = COROUTINE_SUSPENDED
        val mutex: Mutex?
        val block: Pipe?
        val index: Int
        when (this.closeable) {
            0 -> {
                result.throwOnFailure()
                val session = this.owner
                val lock = session.lock
                this.mutex = lock
                this.block = session
                this.index = 0
                this.closeable = 1
                // Locks with a null owner; the matching unlock calls also pass null.
                val lockResult = (lock::lock as Function2<Any?, Continuation<Unit>, Any?>).invoke(null, this)
                if (lockResult === coroutine_suspended) {
                    return coroutine_suspended
                }
                mutex = lock
                block = session
                index = 0
            }
            1 -> {
                // Restores the state saved before the lock suspended; a failed lock result is
                // rethrown here without calling unlock.
                index = this.index
                block = this.block
                mutex = this.mutex
                result.throwOnFailure()
            }
            2 -> {
                // State 2 is reached only after process suspended while holding the lock; held is
                // the mutex saved before process ran.
                val held = this.mutex
                try {
                    result.throwOnFailure()
                } catch (e: Throwable) {
                    (held as Mutex).unlock(lockOwner)
                    throw e
                }
                (held as Mutex).unlock(lockOwner)
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        val chainResult: Any?
        try {
            this.mutex = mutex
            // block is cleared and closeable is set to 2 before process runs, so a suspension
            // inside process resumes in state 2.
            this.block = null
            this.index = index
            this.closeable = 2
            // block here is owner, set in state 0 or restored in state 1.
            chainResult = Pipe.process(block, this)
        } catch (e: Throwable) {
            (mutex as Mutex).unlock(lockOwner)
            throw e
        }
        // When process suspends, the lock stays held until the resume in state 2.
        if (chainResult === coroutine_suspended) {
            return coroutine_suspended
        }

        (mutex as Mutex).unlock(lockOwner)
        return Unit
    }

    override fun create(endpoint: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ScopedRunLambda(this.owner, completion as Continuation<Any?>)
    }

    override fun invoke(endpoint: CoroutineScope?, completion: Continuation<Any?>?): Any? {
        return ScopedRunLambda(this.owner, completion).invokeSuspend(Result.success(Unit))
    }
}
