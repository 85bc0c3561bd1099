/*
 * Expands a source path and its hint paths by filling in named placeholders.
 */
package unnamed

/** Where a resolution reads from: [source] and then each of [hints], with `{name}` placeholders filled from [parameters]. */
data class SourceState(val source: String, val parameters: Map<String, String>, val hints: List<String>?) {
    /**
     * For example, source "{lang}/a.json", hints ["b/{lang}"] and lang=en give ["en/a.json",
     * "b/en"]; a placeholder with no parameter stays as it was written.
     */
    fun paths(): List<String> = (listOf(source) + hints.orEmpty()).map { path ->
        parameters.entries.fold(path) { filled, (name, value) -> filled.replace("{$name}", value) }
    }
}
