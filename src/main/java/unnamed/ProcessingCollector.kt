/*
 * Turns a flow of audio frames into a flow of float lists. Each frame goes through the processor
 * together with the fixed capture settings, codec session, timer, noise remover and options.
 * Everything the processor hands back is emitted downstream as one list.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ProcessingCollector(
    private val collector: FlowCollector<List<Float>>,
    private val processor: Processor,
    private val settings: CaptureSettings,
    private val codecSession: CodecSession,
    private val timer: Timer,
    private val noiseRemover: NoiseRemover,
    private val options: CaptureOptions
) : FlowCollector<AudioFrame> {
    override suspend fun emit(value: AudioFrame) {
        // Gather everything the processor reports into one list before passing it on
        val output: List<Float> = buildList {
            processor.process(value, settings, codecSession, timer, noiseRemover, options) { add(it) }
        }
        // This runs even when the list is empty, so downstream gets exactly one list for each
        // frame.
        collector.emit(output)
    }
}
