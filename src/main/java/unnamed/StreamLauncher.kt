package unnamed

import unnamed.RaiseScope as Wrapper

/**
 * Opens the input and output streams for [source] and runs them on [owner]'s engine,
 * logging when a step raises a failure.
 */
class StreamLauncher(
	private val owner: StreamPipeline,
	private val source: StreamRequest,
	private val target: StreamOptions,
	private val guard: StreamFactorySource,
) {
	suspend operator fun invoke(scope: Any?) {
		val raise = Wrapper()
		val outcome: Any = try {
			val binder = Binder(raise)
			val factory = binder.bind(guard.value)
			val engine = owner.engine
			val descriptor = (source as ConnectionSpec).descriptor
			val input = binder.bind(factory.open((source as ConnectionSpec).descriptor, StreamDirection.Input))
			val output = binder.bind(factory.open((source as ConnectionSpec).descriptor, StreamDirection.Output))
			engine.run(descriptor, target, input, output)
			// The reset runs on every exit path, so the raise is inactive once the block ends.
			raise.state.active.getAndSet(0)
			Completed(Unit)
		} catch (e: RaiseCancellation) {
			raise.state.active.getAndSet(0)
			// a raise that belongs to another scope is passed on
			if (e.raise !== raise) throw e
			val raised = e.value
			// Sentinel.EMPTY is kept as is, so it skips both the logging and the state check.
			if (raised === Sentinel.EMPTY) Sentinel.EMPTY else Raised(raised)
		} catch (e: Throwable) {
			raise.state.active.getAndSet(0)
			if (ErrorFilter.matches(e)) throw e
			throw e
		}
		// A raised value is only logged, never thrown; any outcome besides EMPTY, Raised or
		// Completed is an error.
		if (outcome != Sentinel.EMPTY) {
			if (outcome is Raised) {
				Logger.error("Failed to start a new stream", null)
			} else if (outcome !is Completed) {
				throw UnexpectedState()
			}
		}
	}
}
