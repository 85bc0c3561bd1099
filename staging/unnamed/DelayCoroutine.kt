package unnamed

class DelayCoroutine(private val owner: DelayOwner, private val delayMillis: Long) {
    suspend fun run(): Any? {
        // Returns whatever TimerHelper.delay yields on the owner's scheduler.
        return TimerHelper.delay(owner.scheduler, this.delayMillis)
    }
}
