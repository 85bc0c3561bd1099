package unnamed

/** Something that says where the app keeps its files. */
interface PathProvider
