package unnamed

/** The route "init.getServerConfig" the phone calls. */
data object GetServerConfigRoute : RouteTag("init.getServerConfig")
