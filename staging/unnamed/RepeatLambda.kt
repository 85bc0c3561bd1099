package unnamed

class RepeatLambda : sld, Function1<tv1?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val worker: Refresher

    constructor(worker: Refresher, completion: tv1?) : super(1, completion) {
        this.worker = worker
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val coroutine_suspended = ey1.COROUTINE_SUSPENDED
        // false means the next step is to wait on the trigger. true means a trigger has fired and
        // a refresh is due. A resume at label 1 counts as a fired trigger.
        var shouldContinue: Boolean
        when (this.label) {
            0 -> {
                jhb.a(result)
                shouldContinue = false
            }
            1 -> {
                jhb.a(result)
                shouldContinue = true
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Waits on the trigger, then refreshes, forever.
        while (true) {
            if (shouldContinue) {
                this.worker.refresh()
                shouldContinue = false
                continue
            }
            val channel = this.worker.trigger
            this.label = 1
            if (channel.await(this) === coroutine_suspended) {
                return coroutine_suspended
            }
            shouldContinue = true
        }
    }

    override fun create(completion: tv1?): tv1 {
        return RepeatLambda(this.worker, completion)
    }

    override fun invoke(completion: tv1?): Any? {
        // The loop never returns normally, so invoke always reports suspension. An exception from
        // refresh or await still propagates.
        RepeatLambda(this.worker, completion).invokeSuspend(jke.a)
        return ey1.COROUTINE_SUSPENDED
    }
}
