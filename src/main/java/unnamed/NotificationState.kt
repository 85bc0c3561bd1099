package unnamed

/** Whether the peer's notifications are shown. */
class NotificationState
