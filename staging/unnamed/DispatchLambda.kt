package unnamed

import kotlinx.coroutines.channels.SendChannel

/**
 * Sends the stored Message to sink once. create and invoke ignore endpoint and copy both fields
 * into a new instance.
 */
class DispatchLambda : sld, Function2<cy1?, tv1?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val sink: SendChannel<Any?>

    @JvmField
    val source: Message

    constructor(completion: tv1?, sink: SendChannel<Any?>, source: Message) : super(2, completion) {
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
                // The label is set before the call, so a resume after a suspended send lands in
                // branch 1 and never sends again.
                this.label = 1
                val deliveryResult = sink.send(source, this)
                if (deliveryResult === coroutine_suspended) {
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
        return DispatchLambda(completion, this.sink, this.source)
    }

    override fun invoke(endpoint: cy1?, completion: tv1?): Any? {
        return DispatchLambda(completion, this.sink, this.source).invokeSuspend(jke.a)
    }
}
