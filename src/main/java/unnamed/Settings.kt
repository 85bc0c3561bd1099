package unnamed

/** The first commit's name for the options a resource is decoded with. */
typealias Settings = DecodeOptions
