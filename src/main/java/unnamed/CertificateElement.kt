/*
 * Carries the peer's certificate in a coroutine context, read with context[CertificateElement].
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import org.bouncycastle.cert.X509CertificateHolder

/** The certificate the peer of the current connection presented, carried in the coroutine context. */
class CertificateElement(val name: X509CertificateHolder) : AbstractCoroutineContextElement(Key) {
    /**
     * The companion is the key, so a context holds at most one such element.
     */
    companion object Key : CoroutineContext.Key<CertificateElement>
}
