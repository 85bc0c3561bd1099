package unnamed

class DelayCoroutine2 {
    suspend fun run(): Any? {
        // Returns whatever awaiting the shared Delayers.delayer yields.
        return Delayers.delayer.await()
    }
}
