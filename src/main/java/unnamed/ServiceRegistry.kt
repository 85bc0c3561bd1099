package unnamed

/** The singletons cache of a session component (AudioConnectComponent). */
class ServiceRegistry : Singletons()
