package unnamed

/** Runs the requests of a client by their name. */
fun interface Client {
    suspend fun dispatchByName(name: String)
}
