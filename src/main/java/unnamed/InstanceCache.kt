package unnamed

/** The singletons cache of a child component (AppComponent2). */
class InstanceCache : Singletons()
