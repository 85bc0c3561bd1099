package unnamed

import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Stand-in for the outside sign-in provider (its login page, its token service and its web pages).
 * Nothing leaves the machine: [state] is the access token of the signed-in user (null when signed
 * out); each login attempt takes the next of [answers], where a token signs the user in and null (or
 * no answer left) refuses the login; with [reachable] false the token service cannot be reached.
 */
class SignInProvider {
    val state = MutableStateFlow<String?>(null)
    val answers = ArrayDeque<String?>()

    @Volatile
    var reachable = true

    suspend fun authenticate() {
        state.value = answers.removeFirstOrNull() ?: throw IllegalStateException("The login was refused")
    }

    suspend fun token(): String? {
        if (!reachable) throw IOException("The sign-in provider cannot be reached")
        return state.value
    }

    /** Signs the user out and shows the provider's logout success page in [session]. */
    fun logout(session: WebSession) {
        state.value = null
        session.open(LOGOUT_SUCCESS)
    }

    companion object {
        const val LOGOUT_SUCCESS = "https://vendor.example/native/logout/success"
    }
}
