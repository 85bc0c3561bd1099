package unnamed

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Stand-in for the outside account backend: it sends nothing anywhere and keeps in memory the
 * credential last submitted ([session], null until one is) and the push tokens registered with it.
 */
class AccountBackend {
    private val credential = MutableStateFlow<String?>(null)
    val session: StateFlow<String?> = credential
    val pushTokens: MutableList<String> = CopyOnWriteArrayList()

    suspend fun submit(credential: String) {
        this.credential.value = credential
    }

    suspend fun register(pushToken: String) {
        pushTokens += pushToken
    }
}
