package unnamed

import kotlinx.coroutines.flow.Flow

/** PCM frames ready to play (interleaved 16-bit samples), with the volume and play/pause state they play at. */
class ProcessedSamples(
    val frames: Flow<ShortArray>,
    val volume: VolumeState,
    val controller: PlaybackController,
    val allocator: BufferAllocator,
)
