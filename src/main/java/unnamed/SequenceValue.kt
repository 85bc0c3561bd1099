package unnamed

/** A value of a [SequenceGenerator]: the id of a stream a joining peer starts. */
typealias SequenceValue = StreamId
