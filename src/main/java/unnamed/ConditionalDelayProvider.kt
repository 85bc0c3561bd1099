/*
 * When the provider is disabled, a returns ste(0). Otherwise it returns ste(ste.a(available,
 * used)), where used is 0 whenever source.i holds.
 */
package unnamed

class ConditionalDelayProvider(
    val source: g2c,
    var enabled: Boolean,
) : if8 {
    override suspend fun a(consumed: Long, available: Long): ste {
        val remaining = if (!enabled) {
            0L
        } else {
            val used = if (source.i) 0L else source.a(available).a
            ste.a(available, used)
        }
        return ste(remaining)
    }
}
