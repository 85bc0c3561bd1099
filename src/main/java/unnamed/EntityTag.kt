package unnamed

/** A tag attached to an entity. */
class EntityTag(val id: String)
