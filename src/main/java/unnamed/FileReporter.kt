/*
 * Reporter that forwards both switching and reports to storage, always under the fixed stream name
 * "error-files".
 */
package unnamed

/** Error reports kept on disk and handed to the crash service through [storage]. */
class FileReporter(private val storage: StorageKeyImpl) : Reporter {
    override fun setActive(active: Boolean) {
        storage.setEnabled("error-files", active)
    }

    override fun report(text: String) {
        storage.send("error-files", text)
    }
}
