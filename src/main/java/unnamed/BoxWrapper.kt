package unnamed

/** The first commit's name for [WrapperBinder] in the page files. */
typealias BoxWrapper = WrapperBinder
