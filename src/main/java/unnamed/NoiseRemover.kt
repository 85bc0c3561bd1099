/*
 * Builds noise-removal chunks for a capture config. processCapture accepts only a 48 kHz sample
 * rate and at most 16 bits, then creates one ChunkResult per channel through checkChannels. The
 * chunks are stored both as a list in chunks and in result, as Single or Multiple. Each chunk gets
 * a new processor from source and a buffer sized from the engine's sample requirement and the
 * capture duration.
 */
package unnamed

public class NoiseRemover(public val source: Processor) : AutoCloseable {
    public val buffer: BufferQueue = BufferQueue()

    public var result: ChunkState? = null

    public var chunks: List<ChunkResult> = emptyList()

    public suspend fun processCapture(captureAudioConfig: CaptureConfig) {
        require(captureAudioConfig.sampleRate == ExpectedSampleRate) {
            "NoiseRemover expected 48kHz, got ${captureAudioConfig.sampleRate}"
        }
        require(captureAudioConfig.bits <= ExpectedBit) {
            "NoiseRemover expected 16-bit, got ${captureAudioConfig.bits}-bit"
        }

        // A config with zero or one channel produces a Single result built from the config as
        // given.
        if (captureAudioConfig.channels <= 1) {
            val chunk = checkChannels(captureAudioConfig)
            chunks = listOf(chunk)
            result = ChunkState.Single(chunk)
            return
        }

        // Multi-channel input gets one mono chunk per channel.
        val perChannel = (0 until captureAudioConfig.channels).map {
            // Each channel is built from a mono copy so that the require in checkChannels passes;
            // for example, 2 channels give two chunks and two source.process calls.
            checkChannels(captureAudioConfig.copy(channels = 1))
        }
        chunks = perChannel
        result = ChunkState.Multiple(perChannel)
    }

    override fun close() {
    }

    public suspend fun checkChannels(config: CaptureConfig): ChunkResult {
        require(config.channels == 1)

        val processor = source.process()
        // For example, 480 required samples times a duration of 0.5 gives 240; toInt drops any
        // fractional part.
        val sampleCount = (processor.engine.requiredSamplesCount * config.durationSeconds()).toInt()
        return ChunkResult(processor, ChunkBuffer(sampleCount))
    }

    companion object {
        private const val ExpectedSampleRate = 48000
        private const val ExpectedBit = 16
    }
}
