package unnamed

/** The request a page answers, as named parameters. */
data class PageRequest(val parameters: Map<String, String>)

/** Reads query text such as `a=1&b=2`; a part without `=` is a parameter with an empty value. */
fun toPageRequest(requestData: String): PageRequest = PageRequest(
    requestData.split('&').filter { it.isNotEmpty() }
        .associate { part -> part.substringBefore('=') to part.substringAfter('=', "") }
)
