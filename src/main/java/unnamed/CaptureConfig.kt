/*
 * A capture's PCM format; durationSeconds gives the chunk length, e.g. 10 ms as 0.01.
 */
package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit

/** A capture's PCM format and the length of the audio it takes at a time. */
data class CaptureConfig(val sampleRate: Int, val bits: Int, val channels: Int, val duration: Duration) {
    fun durationSeconds(): Double = duration.toDouble(DurationUnit.SECONDS)
}
