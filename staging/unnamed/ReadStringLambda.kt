package unnamed

/**
 * Reads through store.source and wraps the text in a TextResult.
 */
class ReadStringLambda : sld, Function1<tv1?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val store: Store

    constructor(store: Store, completion: tv1?) : super(1, completion) {
        this.store = store
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val coroutine_suspended = ey1.COROUTINE_SUSPENDED
        // Starts as the resume value, so that when branch 1 runs, what the suspended read
        // delivered is the text used below.
        var readResult: Any? = result
        when (this.label) {
            0 -> {
                jhb.a(result)
                val source = this.store.source
                this.label = 1
                readResult = source.read(true, this)
                if (readResult === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> {
                jhb.a(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Both the direct path and the resumed path arrive here. A null read becomes an empty
        // string, never a null TextResult.
        var text = readResult as String?
        if (text == null) {
            text = ""
        }
        return TextResult(text)
    }

    override fun create(completion: tv1?): tv1 {
        return ReadStringLambda(this.store, completion)
    }

    override fun invoke(completion: tv1?): Any? {
        return ReadStringLambda(this.store, completion).invokeSuspend(jke.a)
    }
}
