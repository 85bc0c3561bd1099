package unnamed

/** The connection with a phone as the receiver starter names it. */
typealias ConnectionFacade = DeviceConnectionImpl

/** The child component that makes a connection facade, as the receiver starter names it. */
typealias ConnectionFacadeFactory = AppComponent2

/** The connection facade of this component. */
fun ConnectionFacadeFactory.createConnectionFacade(): ConnectionFacade = connectionFacade
