package unnamed

/**
 * Collects owner.pipe.updates into a StateCollector for target. Branch 1 runs only if that
 * collection resumes this continuation.
 */
class ScheduleLambda : sld, Function2<cy1?, tv1?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val owner: Controller

    @JvmField
    val target: f98

    constructor(owner: Controller, target: f98, completion: tv1?) : super(2, completion) {
        this.owner = owner
        this.target = target
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val coroutine_suspended = ey1.COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                jhb.a(result)
                val channel = this.owner.pipe.updates
                val payload = StateCollector(this.target)
                this.label = 1
                // The collection never completes normally, so this always reports suspension.
                usc.a(channel, payload, this)
                // Suspension is reported even if usc.a returned without suspending, so the caller
                // always treats this step as pending.
                return coroutine_suspended
            }
            1 -> {
                jhb.a(result)
                return jke.a
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(endpoint: Any?, completion: tv1?): tv1 {
        return ScheduleLambda(this.owner, this.target, completion)
    }

    override fun invoke(endpoint: cy1?, completion: tv1?): Any? {
        return ScheduleLambda(this.owner, this.target, completion).invokeSuspend(jke.a)
    }
}
