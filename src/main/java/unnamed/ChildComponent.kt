package unnamed

/** A component made by a [ParentComponent], which it reaches through [parent]. */
abstract class ChildComponent(@JvmField val parent: ParentComponent)
