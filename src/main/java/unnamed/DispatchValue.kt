/*
 * Forwards an integer to the owner's dispatcher and suspends until dispatch returns.
 */
package unnamed

suspend fun dispatchValue(owner: SessionOwner, value: Int) {
    owner.dispatcher.dispatch(value)
}
