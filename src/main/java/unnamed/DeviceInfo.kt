package unnamed

/** This computer as it is published: its [name], the program's [version], and where its DeviceId comes from. */
class DeviceInfo(val name: String, val version: Int, val source: IdSource) {
    /** The id lookup's result: Success(Some(DeviceId)), Success(Empty) while there is none, or Failure. */
    class IdSource(val box: ResultBox)
}
