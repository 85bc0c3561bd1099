/*
 * Passes each non-null input state to the owner's handleInput; null inputs are ignored.
 */
package unnamed

class RepoSyncContinuation(
    private val owner: SyncOwner,

) : suspend (InputState?) -> Unit {

    override suspend fun invoke(input: InputState?)
    {
        input?.let { newInput ->
            owner.handleInput(newInput)
        }
    }
}
