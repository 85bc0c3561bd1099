package unnamed

import java.util.Collections

class AudioRelayConnector : AudioRelay {

    override suspend fun connect(): Credentials {
        val name = xab(Collections.singletonList(wKEO(pV("audiorelay"))))

        val generated = bq3.a(dq3().apply { b.a.a = eq3() }) as zp3

        val privateKey = generated.a().getOrThrow() as v02
        val signer = generated.c().getOrThrow() as ThH

        // Sixty-four random bytes become the certificate serial number.
        val serialNumber = ByteArray(64)
        o9f.a.nextBytes(serialNumber)
        val publicKeyInfo = f4f.a(signer.a()).getOrThrow() as d4f

        val issuer = Collections.singletonList(name)
        val notBefore = g_(x11.a(), null)
        val notAfter = g_(x11.a(), null)
        val subject = Collections.singletonList(name)
        // Issuer and subject are the same single name, so the certificate is signed with its own
        // key.
        val unsigned = eud(
            2, serialNumber, publicKeyInfo, issuer, notBefore, notAfter, subject,
            generated.b().g(), null, null, null
        )

        val certificate = ql9.a(signer, unsigned).getOrThrow() as x2f
        return CertificateCredentials(privateKey, certificate)
    }

    /**
     * Loads existing PEM credentials instead of generating them; a parse failure throws through
     * getOrThrow.
     */
    override fun connect(keyPem: String, certificatePem: String): Credentials {
        val key = w02.f.a(keyPem).getOrThrow() as w02
        val certificate = x2f.x.a(certificatePem).getOrThrow() as x2f
        return CertificateCredentials(key, certificate)
    }
}
