/*
 * Prepares the host, then feeds mapped authenticator state into its state flow.
 */
package unnamed

internal suspend fun Host.initializeSession() {

    prepare()
    MappedFlow(this.authenticator.state, StateMapper(this)).collect(this.stateFlow)
}
