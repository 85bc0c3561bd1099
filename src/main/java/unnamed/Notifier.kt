/*
 * Forwards a title and text to SystemNotifications, which shows the user a notification.
 */
package unnamed

/** Shows the user a notification through the system's notification service. */
class Notifier(private val devices: AudioDeviceSource) {
    fun show(title: String, text: String) = SystemNotifications.show(title, text)
}
