package unnamed

/** A local of a suspended call, kept in its continuation across a suspension. */
class SavedEntry
