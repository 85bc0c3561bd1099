package unnamed

/**
 * Sends Signal.INSTANCE to owner.pipe.signals once and then completes.
 */
class ProcessLambda : sld, Function2<cy1?, tv1?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val owner: Controller

    constructor(owner: Controller, completion: tv1?) : super(2, completion) {
        this.owner = owner
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val coroutine_suspended = ey1.COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                jhb.a(result)
                val channel = this.owner.pipe
                this.label = 1
                var sendResult: Any? = channel.signals.a(Signal.INSTANCE, this)
                // Any send result other than suspension is replaced with jke.a, so only suspension
                // changes the outcome.
                if (sendResult !== coroutine_suspended) sendResult = jke.a
                if (sendResult === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> {
                jhb.a(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return jke.a
    }

    override fun create(endpoint: Any?, completion: tv1?): tv1 {
        return ProcessLambda(this.owner, completion)
    }

    override fun invoke(endpoint: cy1?, completion: tv1?): Any? {
        return ProcessLambda(this.owner, completion).invokeSuspend(jke.a)
    }
}
