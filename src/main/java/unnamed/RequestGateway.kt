package unnamed

/** Shell of B11's RequestGateway: the device screens only hold it. */
class RequestGateway
