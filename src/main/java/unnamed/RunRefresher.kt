/*
 * Runs one refresh and suspends until it completes.
 */
package unnamed

suspend fun runRefresher(refresher: Refresher) {
    refresher.refresh()
}
