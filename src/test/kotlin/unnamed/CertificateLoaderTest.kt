package unnamed

import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.test.runTest
import okio.FileSystem
import org.junit.jupiter.api.io.TempDir

class CertificateLoaderTest {
    @TempDir
    lateinit var folder: File
    private val app get() = File(folder, "app")

    @BeforeTest
    fun useTemporaryFolder() {
        System.setProperty(AppPaths.DIRECTORY_PROPERTY, app.path)
    }

    @AfterTest
    fun restore() {
        System.clearProperty(AppPaths.DIRECTORY_PROPERTY)
    }

    private fun loader(relay: AudioRelay = AudioRelayConnector()) =
        CertificateLoader(CertificateProvider(FileSystem.SYSTEM, relay))

    @Test
    fun `the first start stores a new pair and the next start loads the same pair`() = runTest {
        val first = loader().load()
        val stored = File(app, "certificate.pem")
        assertTrue(stored.readText().startsWith("-----BEGIN CERTIFICATE-----"))
        assertTrue(File(app, "private-key.pem").readText().startsWith("-----BEGIN PRIVATE KEY-----"))

        val second = loader().load()
        assertEquals(first.certificate, second.certificate)
        assertEquals(first.privateKey, second.privateKey)
    }

    @Test
    fun `a corrupt file is replaced by a new pair`() = runTest {
        val first = loader().load()
        val stored = File(app, "certificate.pem")
        stored.writeText("-----BEGIN CERTIFICATE-----\nnot a certificate\n-----END CERTIFICATE-----\n")

        val replaced = loader().load()
        assertNotEquals(first.certificate, replaced.certificate)
        assertEquals(replaced.certificate, loader().load().certificate)
    }

    @Test
    fun `a pair with a missing file is made anew`() = runTest {
        val first = loader().load()
        File(app, "private-key.pem").delete()
        assertNotEquals(first.certificate, loader().load().certificate)
    }

    @Test
    fun `cancellation while reading is passed on, not answered with a new pair`() = runTest {
        loader().load()
        val cancelling = object : AudioRelay {
            override suspend fun connect(): Credentials = error("must not make a new pair")
            override fun connect(keyPem: String, certificatePem: String): Credentials =
                throw CancellationException("cancelled")
        }
        assertFailsWith<CancellationException> { loader(cancelling).load() }
    }
}
