/*
 * Checks the FF1Cipher wrapper. It runs a round trip of a 16-digit string in radix 10 over AES. It
 * also checks the two constructor rules: the base cipher needs a 128-bit block, and the
 * BouncyCastle property that disables FF1 must not be set.
 */
package unnamed

import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.engines.DESEngine
import org.bouncycastle.crypto.params.FPEParameters
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.util.Properties

class FF1CipherTest {
    /**
     * Radix 10 means every input byte is a digit from 0 to 9; the two-byte array is the tweak.
     */
    private val params = FPEParameters(KeyParameter(ByteArray(16) { it.toByte() }), 10, byteArrayOf(7, 7))

    private fun run(encrypt: Boolean, digits: ByteArray): ByteArray {
        val cipher = FF1Cipher(AESEngine.newInstance())
        cipher.init(encrypt, params)
        // The output array has the input's length, since FF1 keeps the length of the text
        // unchanged.
        return ByteArray(digits.size).also { cipher.processBlock(digits, 0, digits.size, it, 0) }
    }

    @Test
    fun `a digit string encrypts to digits of the same length and decrypts back`() {
        val digits = "0123456789012345".map { (it - '0').toByte() }.toByteArray()
        val encrypted = run(true, digits)
        assertEquals(digits.size, encrypted.size)
        assertTrue(encrypted.all { it in 0..9 })
        assertFalse(encrypted.contentEquals(digits))
        assertContentEquals(digits, run(false, encrypted))
    }

    @Test
    fun `the base cipher must have 128-bit blocks and FF1 must not be disabled`() {
        // DES has 64-bit blocks, so it is rejected.
        assertFailsWith<IllegalArgumentException> { FF1Cipher(DESEngine()) }
        // The override applies only to this thread and is removed in finally, so later code on the
        // same thread sees FF1 enabled.
        Properties.setThreadOverride("org.bouncycastle.fpe.disable_ff1", true)
        try {
            assertFailsWith<UnsupportedOperationException> { FF1Cipher(AESEngine.newInstance()) }
        } finally {
            Properties.removeThreadOverride("org.bouncycastle.fpe.disable_ff1")
        }
    }
}
