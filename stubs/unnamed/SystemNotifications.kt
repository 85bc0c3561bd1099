package unnamed

/**
 * Stand-in for the operating system's notification service: it shows nothing and writes each
 * notification to the log instead.
 */
object SystemNotifications {
    fun show(title: String, text: String) = Logger.info("Notification: $title: $text")
}
