package unnamed

/** Something that says where the app keeps its files. */
interface PathProvider {
    /** The directory the app keeps its data in. */
    fun dataDirectory(): String
}
