/*
 * Runs steps one at a time in list order, and a thrown failure skips the rest.
 */
package unnamed

suspend fun runAll(tasks: List<Step>) {
    for (task in tasks) {
        task.run()
    }
}
