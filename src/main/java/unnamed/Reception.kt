package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** What a receiver starts from: its parent component [di], and [currentConnection], where it publishes its connection. */
class Reception(val di: ParentComponent, val currentConnection: MutableStateFlow<ConnectionFacade?>)
