package unnamed

/** The notifications waiting to be shown. */
class NotificationQueue
