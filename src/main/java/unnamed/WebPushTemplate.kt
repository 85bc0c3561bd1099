package unnamed

/** Web push for this app: [subscriptionFlow] subscribes it to the push service. */
class WebPushTemplate(val subscriptionFlow: PushService)
