/*
 * A sealed set-up of noise channels: one ChunkResult, or a list of them.
 */
package unnamed

/** A noise remover's set-up: one mono channel, or one per channel of a multi-channel capture. */
sealed class ChunkState {
    data class Single(val chunk: ChunkResult) : ChunkState()

    data class Multiple(val chunks: List<ChunkResult>) : ChunkState()
}
