package unnamed

import kotlin.coroutines.CoroutineContext

/** The app's coroutine scope as AppComponent2 and AudioConnectComponent name it. */
open class AudioEndpoint(context: CoroutineContext) : AppScope(context)
