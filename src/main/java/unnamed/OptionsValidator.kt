/*
 * Checks an audio format against fixed lists of sample rates and sample sizes and a one-or-two
 * channel limit, reporting only the first check that fails.
 */
package unnamed

/** Checks stream options before they are applied. */
class OptionsValidator {
    /** What is wrong with [format], or null when a stream can run in it. */
    fun validate(format: AudioFormat): String? = when {
        // Rate comes first: 22050 Hz at 8 bits reports only the rate.
        format.sampleRate !in SAMPLE_RATES -> "Unsupported sample rate: ${format.sampleRate} Hz"
        format.bits !in SAMPLE_SIZES -> "Unsupported sample size: ${format.bits} bits"
        format.channels !in 1..2 -> "A stream has one or two channels, not ${format.channels}"
        else -> null
    }

    companion object {
        val SAMPLE_RATES = listOf(8000, 16000, 44100, 48000)
        val SAMPLE_SIZES = listOf(16, 24)
    }
}
