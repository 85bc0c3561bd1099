package unnamed

/**
 * Stand-in for the operating system's microphone permission: the per-app privacy setting that macOS
 * and Windows keep, and the system prompt that asks the user for it. This machine has neither, so the
 * stand-in keeps the decision in memory: undecided (null) at first, and a request is answered with
 * [answer], which then stands.
 */
object MicrophonePermissionService {
    @Volatile
    var status: Boolean? = null

    @Volatile
    var answer: Boolean = true

    fun request(): Boolean = answer.also { status = it }
}
