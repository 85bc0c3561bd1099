/*
 * Puts a device's share text on the system clipboard; an unknown id throws before the clipboard is
 * touched.
 */
package unnamed

import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

/** Shares a device by putting its text on the system clipboard. */
class DeviceShareAction(private val share: DeviceShare) {
    fun share(id: String) {
        val text = share.text(id)
        Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(text), null)
    }
}
