package unnamed

/** A session handler over the notification [queue] and [state]; it takes no line of its own. */
class NotificationUpdater(private val queue: NotificationQueue, private val state: NotificationState) : PeerLineHandler
