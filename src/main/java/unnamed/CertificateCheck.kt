/*
 * Checks the coroutine context's certificate element name against the expected certificate, and
 * throws CertificateMismatch on any difference.
 */
package unnamed

import kotlin.coroutines.coroutineContext

public class CertificateCheck(
  private val expected: ExpectedCertificate,
) {
  public suspend fun check() {
    // With no certificate element in the context, this throws IllegalStateException.
    val element = coroutineContext[CertificateElement]
      ?: error("Found no certificate in the current context")

    // A missing expected certificate never matches.
    val certificate = expected.certificate
    if (certificate == null || element.name != certificate) {
      throw CertificateMismatch()
    }
  }

}
