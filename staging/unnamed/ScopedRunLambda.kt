package unnamed

/**
 * closeable, not a label field, holds the resume state. It is 0 before locking, 1 after the lock
 * call suspended, and 2 after Pipe.process suspended.
 */
class ScopedRunLambda : sld, Function2<cy1?, tv1?, Any?> {
    @JvmField
    var mutex: ea8? = null

    @JvmField
    var block: Pipe? = null

    @JvmField
    var index: Int = 0

    @JvmField
    var closeable: Int = 0

    @JvmField
    val owner: Pipe

    constructor(owner: Pipe, completion: tv1?) : super(2, completion) {
        this.owner = owner
    }

    // Runs the pipe while holding its lock and releases the lock on every exit path.
    public override fun invokeSuspend(result: Any?): Any? {
        // Every unlock below passes this null owner.
        val lockOwner: Any? = null
        val coroutine_suspended = ey1.COROUTINE_SUSPENDED
        val mutex: ea8?
        val block: Pipe?
        val index: Int
        when (this.closeable) {
            0 -> {
                jhb.a(result)
                val session = this.owner
                val lock = session.lock
                // The lock and pipe go into fields before locking, so branch 1 can recover them
                // after the lock call suspends.
                this.mutex = lock
                this.block = session
                this.index = 0
                this.closeable = 1
                val lockResult = lock.a(this)
                if (lockResult === coroutine_suspended) {
                    return coroutine_suspended
                }
                mutex = lock
                block = session
                index = 0
            }
            1 -> {
                index = this.index
                block = this.block
                mutex = this.mutex
                jhb.a(result)
            }
            // This is a resume after Pipe.process suspended. The lock is released whether the
            // resume carries a result or a failure.
            2 -> {
                val held = this.mutex
                try {
                    jhb.a(result)
                } catch (e: Throwable) {
                    (held as ga8).a(lockOwner)
                    throw e
                }
                (held as ga8).a(lockOwner)
                return jke.a
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // A throw from Pipe.process releases the lock at once. A suspension leaves the lock held
        // until branch 2 runs.
        val chainResult: Any?
        try {
            this.mutex = mutex
            // block is cleared before processing, so the pipe is not kept by this instance while
            // suspended.
            this.block = null
            this.index = index
            this.closeable = 2
            chainResult = Pipe.process(block, this)
        } catch (e: Throwable) {
            (mutex as ga8).a(lockOwner)
            throw e
        }
        if (chainResult === coroutine_suspended) {
            return coroutine_suspended
        }

        (mutex as ga8).a(lockOwner)
        return jke.a
    }

    override fun create(endpoint: Any?, completion: tv1?): tv1 {
        return ScopedRunLambda(this.owner, completion)
    }

    override fun invoke(endpoint: cy1?, completion: tv1?): Any? {
        return ScopedRunLambda(this.owner, completion).invokeSuspend(jke.a)
    }
}
