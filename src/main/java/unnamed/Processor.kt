/*
 * Splits an interleaved capture frame into per-channel buffers and runs each full engine frame
 * through noise suppression when it is enabled. A loud enough frame restarts the activity timer,
 * and the samples are reported re-interleaved. The other method makes the engine wrapper for one
 * channel.
 */
package unnamed

import kotlin.math.sqrt

/** Capture processing: noise removal through the native engine, one instance per channel. */
class Processor {
    /** A new engine instance for one mono channel. */
    fun process(): DenoiseChannel = NoiseSuppressionEngine().let { DenoiseChannel(it, it) }

    /**
     * Decodes [frame], runs each channel through [noiseRemover]'s engine in engine-sized frames
     * (samples short of a full engine frame wait for the next call) and reports the processed
     * samples, interleaved again. A processed frame at [settings]' activity threshold restarts [timer].
     */
    fun process(
        frame: AudioFrame,
        settings: CaptureSettings,
        codecSession: CodecSession,
        timer: Timer,
        noiseRemover: NoiseRemover,
        options: CaptureOptions,
        report: (Float) -> Unit,
    ) {
        val channels = noiseRemover.chunks
        // The counts must match, or the split below would mix channels.
        require(channels.size == frame.channels) { "The remover has ${channels.size} channels, the frame ${frame.channels}" }
        // Sample i goes to channel i mod channels: in stereo, even indices go to channel 0 and odd
        // indices to channel 1.
        frame.samples.forEachIndexed { i, sample -> channels[i % frame.channels].buffer.add(codecSession.decode(sample)) }
        val processed = channels.map { channel ->
            val required = channel.events.engine.requiredSamplesCount
            val out = ArrayList<Float>()
            // Only whole engine frames run: with 480 required and 1000 buffered, two frames run
            // and 40 samples wait.
            while (channel.buffer.size >= required) {
                val samples = channel.buffer.take(required)
                // With noise suppression off, the samples pass on unprocessed but still reach the
                // level check.
                if (options.noiseSuppression) channel.events.processor.processFrame(samples)
                // Root mean square of the frame, compared with the threshold: samples of 0.5 and
                // -0.5 give 0.5.
                if (sqrt(samples.sumOf { it.toDouble() * it } / required) >= settings.activityThreshold) timer.restart()
                samples.forEach { out += it }
            }
            out
        }
        // Each round reports one sample from every channel, in channel order, up to the shortest
        // channel's count.
        for (i in 0 until processed.minOf { it.size }) {
            processed.forEach { report(it[i]) }
        }
    }
}
