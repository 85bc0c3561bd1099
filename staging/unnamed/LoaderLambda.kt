package unnamed

/**
 * Runs the plugin's block with the worker and class loader, passing this instance as the
 * continuation. The block's result is discarded.
 */
class LoaderLambda : sld, Function2<cy1?, tv1?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val plugin: PluginEntry

    @JvmField
    val worker: ScopedWorker

    @JvmField
    val loader: ClassLoader

    constructor(plugin: PluginEntry, worker: ScopedWorker, loader: ClassLoader, completion: tv1?) : super(2, completion) {
        this.plugin = plugin
        this.worker = worker
        this.loader = loader
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val coroutine_suspended = ey1.COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                jhb.a(result)
                val pluginRef = this.plugin
                val workerRef = this.worker
                val loaderRef = this.loader
                val handler = pluginRef.block
                this.label = 1
                @Suppress("UNCHECKED_CAST")
                val callResult = (handler as Function3<Any?, Any?, Any?, Any?>).invoke(workerRef, loaderRef, this)
                if (callResult === coroutine_suspended) {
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
        return LoaderLambda(this.plugin, this.worker, this.loader, completion)
    }

    override fun invoke(endpoint: cy1?, completion: tv1?): Any? {
        // create ignores endpoint, so the coroutine scope is never handed to the plugin block.
        return (this.create(endpoint, completion) as LoaderLambda).invokeSuspend(jke.a)
    }
}
