package unnamed

/** What a page's content is made from: the loaded page. */
typealias TransformInput = PageResult
