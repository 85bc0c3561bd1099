package unnamed

/** What the window gives the root component it shows. */
class RootContext
