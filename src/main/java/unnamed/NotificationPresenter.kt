package unnamed

/** Shows the notifications of [state]. */
class NotificationPresenter(private val state: NotificationState)
