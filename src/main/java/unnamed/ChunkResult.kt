package unnamed

/** One mono channel of a noise remover: its engine ([events]) and the samples waiting for a full engine frame. */
class ChunkResult(val events: DenoiseChannel, val buffer: ChunkBuffer)
