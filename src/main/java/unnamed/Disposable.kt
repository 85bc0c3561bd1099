package unnamed

/** A handle to release once its work is done. */
typealias Disposable = kotlinx.coroutines.DisposableHandle
