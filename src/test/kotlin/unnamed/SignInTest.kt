/*
 * Tests sign-in: the Host's auth state following the SignInProvider, retrying a failed login, and
 * the logout success page. It also covers token requests and their events, credential refresh,
 * account status, push-token registration, and a full run through AppComponent with a callback URL
 * and a secret store. provider.answers queues the tokens that successive logins return, with null
 * standing for a failed login. Where host.run() is launched in backgroundScope, runCurrent lets it
 * process changes before each assertion.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertNull
import java.net.URL
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout

class SignInTest {
    private val provider = SignInProvider()
    private val host = Host(provider)
    private val source = EventSource("main")
    private val backend = AccountBackend()
    private val purchases = PurchaseService()
    /**
     * The repository joins the remote backend with purchase state, so signing in and paying both
     * show up in its Account.
     */
    private val accounts = AccountRepository(AccountRemote(backend), PurchaseManager(purchases))

    @Test
    fun `the account state follows the authenticator`() = runTest {
        backgroundScope.launch { host.run() }
        // Queue one token for the next login.
        provider.answers += "t1"
        host.signIn(source)
        runCurrent()
        // After runCurrent, the running host has copied the provider's token into its state.
        assertEquals(AuthState("t1"), host.stateFlow.value)
        // Logging out of any session clears the token.
        provider.logout(WebSession())
        runCurrent()
        assertEquals(AuthState(null), host.stateFlow.value)
    }

    @Test
    fun `a failed login is reported and authentication retried`() = runTest {
        // The first login fails with null and the retry gets t2.
        provider.answers += listOf(null, "t2")
        host.signIn(source)
        // After the successful retry, the store holds an emitter for the source.
        assertEquals(ValueEmitter(source), host.store.value)
        assertEquals("t2", provider.state.value)
        // When the retry fails too, its failure propagates and the store is left as it was.
        host.prepare()
        assertFailsWith<IllegalStateException> { host.signIn(source) }
        assertNull(host.store.value)
    }

    @Test
    fun `the logout success page fires the callback`() = runTest {
        val session = WebSession()
        var called = 0
        // UNDISPATCHED starts the handler at once, so it is already watching the session when the
        // pages below are opened.
        val handler = launch(start = CoroutineStart.UNDISPATCHED) { LogoutSuccessHandler { called++ }(RoutingHandler(session)) }
        session.open("https://vendor.example/account")
        runCurrent()
        // Opening an ordinary page does not fire the callback.
        assertEquals(0, called)
        provider.logout(session)
        // join returns only after the handler has finished, by which time its callback has run
        // once.
        handler.join()
        assertEquals(1, called)
    }

    @Test
    fun `a token request yields the current token, then the result, with its events`() = runTest {
        val events = mutableListOf<Any>()
        // UNDISPATCHED subscribes the collector before any event can be emitted.
        backgroundScope.launch(start = CoroutineStart.UNDISPATCHED) { host.eventHandler.collect { events += it } }
        backgroundScope.launch { host.run() }
        provider.answers += "t1"
        host.signIn(source)
        runCurrent()
        // While signed in, both values carry the current token and no event is emitted.
        assertEquals(listOf(RequestType("t1"), RequestType("t1")), host.requestToken(Request()).toList())
        assertEquals(emptyList(), events)

        provider.logout(WebSession())
        runCurrent()
        // Once signed out, the token is null, TokenAll follows and a Load event is recorded.
        assertEquals(listOf(RequestType(null), TokenAll), host.requestToken(Request()).toList())
        assertEquals(listOf<Any>(Load), events)

        // With the provider unreachable, the second value is Unexpected and an ErrorEvent follows
        // the Load.
        provider.reachable = false
        val failed = host.requestToken(Request()).toList()
        assertEquals(RequestType(null), failed[0])
        assertIs<Unexpected>(failed[1])
        assertEquals(listOf(Load, ErrorEvent), events)
    }

    @Test
    fun `a credential refresh submits the formatted token and clears the result`() = runTest {
        val result = mutableStateOf<String?>("pending")
        CredentialRefresher(AuthManager(accounts), TokenAuthRequest(AuthToken("abc")), result).refresh()
        // The token is submitted with a "Bearer " prefix, here "Bearer abc".
        assertEquals("Bearer abc", backend.session.value)
        assertNull(result.value)

        val other = mutableStateOf<String?>("pending")
        // A request of another type fails with a cast error and leaves its result state untouched.
        assertFailsWith<ClassCastException> { CredentialRefresher(AuthManager(accounts), object : AuthRequest {}, other).refresh() }
        assertEquals("pending", other.value)
    }

    @Test
    fun `the account status comes from the account repository, unpaid by default`() = runTest {
        // Before any refresh, the account is signed out and unpaid.
        assertEquals(Account(signedIn = false, paid = false), accounts.accounts().first())
        CredentialRefresher(AuthManager(accounts), TokenAuthRequest(AuthToken("abc")), mutableStateOf<Unit?>(null)).refresh()
        assertEquals(Account(signedIn = true, paid = false), accounts.accounts().first())
        // The paid flag comes from the purchase service alone.
        purchases.setPaid(true)
        assertEquals(Account(signedIn = true, paid = true), accounts.accounts().first())
    }

    @Test
    fun `push-token registration sends the token to the backend`() = runTest {
        val repository = TokenRepository(TokenStore(BackendApi(backend)))
        // TokenLoader is the block of coroutineScope, so registration has finished before the
        // assertion.
        coroutineScope(TokenLoader(repository, FcmTokenRequest(FcmTokenData("fcm-1"))))
        assertEquals(listOf("fcm-1"), backend.pushTokens)
    }

    @Test
    fun `a callback with a code signs in through the graph, storing and submitting the token and registering the push token, a restart keeps it and sign-out clears it`() = runBlocking {
        // use closes the temporary app directory when the test ends, even on failure.
        AppDirectory().use {
            val app = AppComponent()
            val signIn = app.createAccountSignIn()
            val account = AccountRepository(app.createAccountRemote(), PurchaseManager(PurchaseService()))
            signIn.signIn()
            // Poll every 20 ms, for at most ten seconds, until the sign-in has published the URL
            // it listens on.
            val url = withTimeout(10_000) { while (signIn.pending.value == null) delay(20); signIn.pending.value }
            // Requesting the callback with a code completes the sign-in; the reply is the page
            // text the browser would show.
            assertEquals("Signed in. You can close this window and return to the app.", URL("${url}callback?code=t9").readText())
            withTimeout(10_000) { account.accounts().first { it.signedIn } }
            // The token is stored in the secret service under TOKEN_KEY for the app.
            assertEquals("t9", JniStorage.getValue(SECRET_SERVICE, AccountSignIn.TOKEN_KEY, "app"))
            assertEquals("Bearer t9", app.createAccountBackend().session.value)
            // Push-token registration completes later than sign-in, so poll until the backend has
            // received one.
            withTimeout(10_000) { while (app.createAccountBackend().pushTokens.isEmpty()) delay(20) }
            // A second AppComponent acts as a restart: its sign-in run brings the account back to
            // signed in from what the first one stored.
            val next = AppComponent()
            val restarted = launch { next.createAccountSignIn().run() }
            withTimeout(10_000) { AccountRepository(next.createAccountRemote(), PurchaseManager(PurchaseService())).accounts().first { it.signedIn } }
            restarted.cancel()
            // Signing out resets the account and removes the stored token.
            signIn.signOut()
            assertEquals(Account(signedIn = false, paid = false), account.accounts().first())
            assertNull(JniStorage.getValue(SECRET_SERVICE, AccountSignIn.TOKEN_KEY, "app"))
        }
    }
}
