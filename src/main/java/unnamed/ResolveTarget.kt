/*
 * Describes a resource lookup and receives its outcome. Callers set source, parameters, options
 * and extras, and the resolution writes what it produced into resolvedValue.
 */
package unnamed

/**
 * A request for a class-path resource: its [source] path, with `{name}` placeholders filled from
 * [parameters], read as [options] say; [extras] may name other paths to try. The result is put in
 * [resolvedValue].
 */
class ResolveTarget(
    val source: String,
    val parameters: Map<String, String> = emptyMap(),
    val options: Options = Options(),
    val extras: Extras? = null,
) {
    /**
     * Starts as null. resolve() stores a Class here.
     */
    var resolvedValue: Any? = null

    /** The part of the resource to take ([range], all when null; [strict] fails a range past its end) and how to read it. */
    data class Options(val range: ResolveBounds? = null, val strict: Boolean = false, val mode: Mode = Mode.TEXT)

    /** Paths to try, in order, when the source's own path has no resource. */
    data class Extras(val hints: List<String>)

    /**
     * With TEXT, ResolverEngine decodes the taken bytes as UTF-8; with BYTES, it returns the array
     * itself.
     */
    enum class Mode { TEXT, BYTES }
}
