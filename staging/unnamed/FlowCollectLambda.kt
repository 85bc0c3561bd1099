package unnamed

/**
 * Maps each upstream value to a FlagUpdate for source and emits it to the collector. Every invoke
 * call builds a fresh instance, so label always starts at 0.
 */
class FlowCollectLambda : sld, Function3<w74?, Any?, tv1?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    var collector: w74? = null

    @JvmField
    var value: Any? = null

    @JvmField
    val source: UpdateSource

    constructor(completion: tv1?, source: UpdateSource) : super(3, completion) {
        this.source = source
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val coroutine_suspended = ey1.COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                jhb.a(result)
                val thisCollector = this.collector
                val value = this.value as Selection?
                val switchResult: Boolean
                // Any non-null Selection gives true and null gives false.
                if (value != null) {
                    switchResult = true
                } else {
                    switchResult = false
                }
                val transformedValue = FlagUpdate(this.source, switchResult)
                // Both fields are cleared before emitting, so this instance does not hold the
                // collector or the value while suspended.
                this.collector = null
                this.value = null
                this.label = 1
                c84.a(thisCollector)
                var emitResult: Any? = thisCollector!!.a(transformedValue, this)
                if (emitResult !== coroutine_suspended) emitResult = jke.a
                if (emitResult !== coroutine_suspended) emitResult = jke.a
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

    override fun invoke(p1: w74?, p2: Any?, p3: tv1?): Any? {
        val lambda = FlowCollectLambda(p3, source)
        lambda.collector = p1
        lambda.value = p2
        return lambda.invokeSuspend(jke.a)
    }
}
