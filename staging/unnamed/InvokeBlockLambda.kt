package unnamed

/**
 * Returns whatever block produces. That is either its direct value or, after a suspension, the
 * value it resumes with.
 */
class InvokeBlockLambda : sld, Function2<cy1?, tv1?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val block: Function1<tv1?, Any?>

    constructor(block: Function1<tv1?, Any?>, completion: tv1?) : super(2, completion) {
        this.block = block
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val coroutine_suspended = ey1.COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                jhb.a(result)
                val block = this.block
                // The label is set before the call, so a resume after suspension returns the
                // resumed result from branch 1.
                this.label = 1
                val callResult = block.invoke(this)
                if (callResult === coroutine_suspended) {
                    return coroutine_suspended
                }
                return callResult
            }
            1 -> {
                jhb.a(result)
                return result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(endpoint: Any?, completion: tv1?): tv1 {
        return InvokeBlockLambda(this.block, completion)
    }

    override fun invoke(endpoint: cy1?, completion: tv1?): Any? {
        return InvokeBlockLambda(this.block, completion).invokeSuspend(jke.a)
    }
}
