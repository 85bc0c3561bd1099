package unnamed

/** Work that runs until it is done. */
interface Animator2 {
    suspend fun run()
}
