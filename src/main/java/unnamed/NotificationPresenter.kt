package unnamed

/** The presenter of the notifications of [state]. */
class NotificationPresenter(private val state: NotificationState)
