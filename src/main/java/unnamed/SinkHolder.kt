package unnamed

/** Holds where a playback plays: [holder] is an [OwnerHolder] whose flow gives the current output line. */
class SinkHolder(val holder: Any)
