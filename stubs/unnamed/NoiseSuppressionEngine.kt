package unnamed

import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Stand-in for the native noise-suppression and voice-detection engine (one instance per mono
 * channel, 480-sample frames at 48 kHz, samples between -1 and 1). It processes each frame for real
 * with a gate on frame energy: a frame below the noise floor is removed, and the frame's voice
 * probability rises with its level from 0 at the floor to 1 at 50 dB above it. With the
 * voice-detection cutoff on, frames are silenced while the probability stays below the threshold
 * and the hold time since the last voice frame has passed.
 */
class NoiseSuppressionEngine {
    val requiredSamplesCount = 480

    private var cutoff = false
    private var holdMillis = 0L
    private var startThreshold = 0f
    private var stopThreshold = 0f
    private var voice = false
    private var silentMillis = 0L

    /** Processes [frame] in place and returns its voice probability. */
    fun processFrame(frame: FloatArray): Float {
        val rms = sqrt(frame.sumOf { it.toDouble() * it } / frame.size)
        val level = if (rms > 0) 20 * log10(rms) else Double.NEGATIVE_INFINITY
        if (level < NOISE_FLOOR_DB) frame.fill(0f)
        val probability = ((level - NOISE_FLOOR_DB) / 50).coerceIn(0.0, 1.0).toFloat()
        if (cutoff) {
            if (probability >= (if (voice) stopThreshold else startThreshold)) {
                voice = true
                silentMillis = 0
            } else {
                silentMillis += FRAME_MILLIS
                if (silentMillis > holdMillis) voice = false
            }
            if (!voice) frame.fill(0f)
        }
        return probability
    }

    fun enableVoiceDetectionCutoff(holdMillis: Long, startThreshold: Float, stopThreshold: Float) {
        this.holdMillis = holdMillis
        this.startThreshold = startThreshold
        this.stopThreshold = stopThreshold
        cutoff = true
    }

    fun disableVoiceDetectionCutoff() {
        cutoff = false
    }

    private companion object {
        const val NOISE_FLOOR_DB = -60.0
        const val FRAME_MILLIS = 10L
    }
}
