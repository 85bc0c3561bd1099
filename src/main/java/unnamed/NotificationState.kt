package unnamed

/** The notifications the phone has sent, as the app shows them. */
class NotificationState
