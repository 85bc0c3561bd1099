/*
 * Reads a resource's bytes, cuts them to the key's range and returns text or bytes.
 */
package unnamed

import java.nio.charset.StandardCharsets

/** Resolves resources from [config], the class loader they are read with. */
class ResolverEngine(val config: ClassLoader) {

    /**
     * The part of [bytes] the key's range takes, as text or bytes by its mode. A range past the end
     * is cut at the end, or fails with IndexOutOfBoundsException when the key is strict.
     */
    fun resolve(key: ResolveKey, bytes: ByteArray): Any? {
        val part = when (val bounds = key.settings.bounds) {
            // With no range, the whole array is used as it is, without a copy.
            ResolveBoundsNone -> bytes
            is ResolveBounds -> {
                // Only a strict key checks the end. A non-strict key never fails for a short
                // resource.
                if (key.settings.strict && bounds.end > bytes.size) {
                    throw IndexOutOfBoundsException("Range ${bounds.start}..${bounds.end} past ${bytes.size} bytes")
                }
                // Both ends are clamped to the size. With 10 bytes, 4..20 gives bytes 4 to 9 (six
                // bytes), and 12..20 gives an empty array. A start greater than the end makes
                // copyOfRange throw IllegalArgumentException.
                bytes.copyOfRange(bounds.start.coerceAtMost(bytes.size), bounds.end.coerceAtMost(bytes.size))
            }
        }
        return when (key.mode) {
            // Malformed UTF-8 sequences become replacement characters instead of failing.
            ResolveTarget.Mode.TEXT -> String(part, StandardCharsets.UTF_8)
            ResolveTarget.Mode.BYTES -> part
        }
    }
}
