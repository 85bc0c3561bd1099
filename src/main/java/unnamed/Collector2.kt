package unnamed

interface Collector2 {
    suspend fun collect(value: Payload)
}
