package unnamed

import kotlinx.coroutines.CoroutineScope

/** What the window gives the screen it shows: the scope the screen's actions run in while it is open. */
class ScreenContext(val scope: CoroutineScope)
