package unnamed

/** A payload whose body is read and sent on. */
typealias PayloadSource = ResourceEvent
