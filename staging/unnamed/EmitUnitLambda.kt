package unnamed

/**
 * Emits Signal.INSTANCE once to the collector passed to create or invoke.
 */
class EmitUnitLambda : sld, Function2<w74?, tv1?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    var collector: Any? = null

    constructor(completion: tv1?) : super(2, completion)

    public override fun invokeSuspend(result: Any?): Any? {
        // This is read before the label check. On resume the field is already null, but only
        // branch 0 dereferences it.
        val collector = this.collector as w74?
        val coroutine_suspended = ey1.COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                jhb.a(result)
                val signal = Signal.INSTANCE
                this.collector = null
                this.label = 1
                // Throws NullPointerException if the lambda was given a null collector.
                val emitResult = collector!!.a(signal, this)
                if (emitResult === coroutine_suspended) {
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

    override fun create(collector: Any?, completion: tv1?): tv1 {
        val lambda = EmitUnitLambda(completion)
        lambda.collector = collector
        return lambda
    }

    override fun invoke(collector: w74?, completion: tv1?): Any? {
        val lambda = EmitUnitLambda(completion)
        lambda.collector = collector
        return lambda.invokeSuspend(jke.a)
    }
}
