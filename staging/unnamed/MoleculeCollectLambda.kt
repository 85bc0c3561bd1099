package unnamed

/**
 * Waits until molecule.started is true, then wires options and transform into the producer. It
 * then suspends in i0a.a until that call returns.
 */
class MoleculeCollectLambda : sld, Function2<q0a?, tv1?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    var scope: Any? = null

    @JvmField
    val molecule: MoleculeHost

    @JvmField
    val transform: Function2<Any?, Any?, Any?>

    constructor(molecule: MoleculeHost, transform: Function2<Any?, Any?, Any?>, completion: tv1?) : super(2, completion) {
        this.molecule = molecule
        this.transform = transform
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val producer = this.scope as q0a?
        val coroutine_suspended = ey1.COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                jhb.a(result)
                val mainThreadGuard = Flags.enabled
                val readyState = this.molecule.started.value
                // If the molecule has already started, control falls straight through to the
                // wiring step without logging or suspending.
                if (!(readyState as Boolean)) {
                    val molecule = this.molecule
                    // scope keeps the producer across this suspension because it is read back from
                    // the field on resume.
                    this.scope = producer
                    this.label = 1
                    val startupMessage = "Tried to use molecule before compose UI was started. Waiting\u2026"
                    Logger.log(startupMessage, null as Throwable?)
                    // When this suspends, the resume arrives at label 1, which falls through to
                    // the same wiring step as the already-started path.
                    var readyFlow: Any? = c84.b(molecule.started, ReadyPredicate(null), this)
                    if (readyFlow !== coroutine_suspended) readyFlow = jke.a
                    if (readyFlow === coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
            }
            1 -> {
                jhb.a(result)
            }
            2 -> {
                jhb.a(result)
                return jke.a
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        val flow = this.molecule.options
        val dispatcher = zi8.c
        s38.a(producer, { value: Any? -> logValue(producer, value) }, flow, transform)

        // Cleared before the last suspension, because branch 2 only returns and never needs the
        // producer.
        this.scope = null
        this.label = 2
        if (i0a.a(producer, this) === coroutine_suspended) {
            return coroutine_suspended
        }
        return jke.a
    }

    override fun create(scope: Any?, completion: tv1?): tv1 {
        val lambda = MoleculeCollectLambda(this.molecule, this.transform, completion)
        lambda.scope = scope
        return lambda
    }

    override fun invoke(scope: q0a?, completion: tv1?): Any? {
        return (this.create(scope, completion) as MoleculeCollectLambda).invokeSuspend(jke.a)
    }

    companion object {
        @JvmStatic
        fun logValue(producer: q0a?, value: Any?): jke {
            // The producer must be an rq0, or this cast fails.
            nr0.b((producer as rq0).x.b(value))
            return jke.a
        }
    }
}
