package unnamed

class ItemEmitter(private val source: Emitter) {
    /**
     * Any exception from emit reaches the caller.
     */
    suspend operator fun invoke(item: Item) {
        source.emit(item)
    }
}
