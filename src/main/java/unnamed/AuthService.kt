/*
 * Pairs each prompt with a deferred answer in a shared map: authorize adds the entry and suspends
 * on it, answer completes it from the UI side, and the entry is removed once authorize ends.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Asks the user whether a peer may have a session: [authorize] shows the session's prompt in
 * [requests] until [answer] gives the user's choice. An allowed peer becomes a known device.
 */
class AuthService {
    private val waiting = MutableStateFlow<Map<UserPrompt, CompletableDeferred<Boolean>>>(emptyMap())
    val requests: StateFlow<Map<UserPrompt, CompletableDeferred<Boolean>>> get() = waiting

    fun answer(prompt: UserPrompt, allowed: Boolean) {
        // An unknown or already answered prompt is ignored; completing a finished deferred has no
        // effect.
        waiting.value[prompt]?.complete(allowed)
    }

    suspend fun authorize(session: SessionOwner): PeerDevice? {
        val prompt = session.promptUser()
        val choice = CompletableDeferred<Boolean>()
        waiting.update { it + (prompt to choice) }
        try {
            // An allowed peer becomes a device named by the prompt's name, or by its session id
            // when the name is null.
            return if (choice.await()) PeerDevice(prompt.sessionId, prompt.name ?: prompt.sessionId) else null
        } finally {
            // Runs on cancellation too, so an abandoned prompt leaves the map.
            waiting.update { it - prompt }
        }
    }

    /** The user refused the peer beforehand: no device. */
    suspend fun deny(@Suppress("UNUSED_PARAMETER") session: SessionOwner): PeerDevice? = null
}

/** A peer the app knows: from a saved connection or allowed by the user. */
data class PeerDevice(val id: String?, val name: String)

/** Finds a known peer by its name. */
fun interface NameResolver {
    suspend fun resolve(name: String): PeerDevice?
}

/** Pairing of peers; the sessions keep it for later pairing. */
class PairingInfo(val secrets: PairingSecretSource)

class PairingSecretSource
