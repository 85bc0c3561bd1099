package unnamed

/** Another name for [WrapperBinder] in the page files. */
typealias BoxWrapper = WrapperBinder
