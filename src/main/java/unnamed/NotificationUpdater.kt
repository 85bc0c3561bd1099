package unnamed

/** Puts the phone's notifications from [queue] into [state]. */
class NotificationUpdater(private val queue: NotificationQueue, private val state: NotificationState) : PeerLineHandler
