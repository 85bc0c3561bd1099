/*
 * A second constructor and alias properties give the same five fields a positional naming.
 */
package unnamed

/**
 * One export to run: its [target] size, whether the peer may [cache] it, the [frame] to take, the
 * [mode] it runs in and the [render]er to use.
 *
 * MappingCollector builds requests by the fields' place (primary, secondary, options, label, size);
 * ExportCoroutine reads them by their meaning. Both name the same five fields.
 */
data class ExportRequest(
    val target: Size,
    val cache: Boolean,
    val frame: Int,
    val mode: ExportMode,
    val render: String,
) {
    /**
     * The size moves from last to first: passing true, 3, m, r, s yields target s, cache true,
     * frame 3, mode m, render r.
     */
    constructor(primary: Boolean, secondary: Int, options: ExportMode, label: String, size: Size) :
        this(size, primary, secondary, options, label)

    val primary: Boolean get() = cache
    val secondary: Int get() = frame
    val options: ExportMode get() = mode
    val label: String get() = render
}
