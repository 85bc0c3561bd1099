package unnamed

fun interface Task {
    suspend fun run()
}
