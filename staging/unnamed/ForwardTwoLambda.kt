package unnamed

import kotlinx.coroutines.channels.SendChannel

/**
 * Sends the stored Request to sink once. create and invoke ignore endpoint and copy both fields
 * into a new instance.
 */
class ForwardTwoLambda : sld, Function2<cy1?, tv1?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val sink: SendChannel<Any?>

    @JvmField
    val source: Request

    constructor(sink: SendChannel<Any?>, source: Request, completion: tv1?) : super(2, completion) {
        this.sink = sink
        this.source = source
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val coroutine_suspended = ey1.COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                jhb.a(result)
                val sink = this.sink
                val source = this.source
                // The label is set before sending, so a resumed call lands in branch 1 and the
                // request is never sent twice.
                this.label = 1
                val forwardResult = sink.send(source, this)
                if (forwardResult === coroutine_suspended) {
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
        return ForwardTwoLambda(this.sink, this.source, completion)
    }

    override fun invoke(endpoint: cy1?, completion: tv1?): Any? {
        return ForwardTwoLambda(this.sink, this.source, completion).invokeSuspend(jke.a)
    }
}
