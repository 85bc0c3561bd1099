/*
 * Two checks on a ProgressState: whether the tracker's current key equals the state's key for the
 * flag, and whether a fetched status is active.
 */
package unnamed

object TokenValidator {


    /**
     * False when the tracker or its key is null.
     */
    @JvmStatic
    fun matchesState(progressState: ProgressState, z: Boolean): Boolean =
        progressState.tracker?.currentKey()?.let { key ->
            StateKey(key) == progressState.stateKey(z)
        } == true

    @JvmStatic
    suspend fun isEnabled(progressState: ProgressState): Boolean {
        var readInternal = false
        val audibleProgressStateToNavigate = progressState.statusSource
        if (audibleProgressStateToNavigate != null) {
            val status = audibleProgressStateToNavigate.fetchStatus()
            readInternal = status != null && isStatusActive(status)
        }
        return readInternal
    }

}
