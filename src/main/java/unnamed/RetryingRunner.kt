package unnamed

/** Shell of B11's RetryingRunner: the device screens only hold it. */
class RetryingRunner
