package unnamed

import kotlinx.coroutines.flow.Flow

/** A window to show, with its [items], loaded when collected. */
class WindowedPage(val window: PageWindow, val items: Flow<Any?>)
