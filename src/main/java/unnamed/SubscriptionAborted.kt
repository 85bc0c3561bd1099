package unnamed

/** A subscription whose source ended, which a subscription never should. */
class SubscriptionAborted : IllegalStateException("The subscription ended")
