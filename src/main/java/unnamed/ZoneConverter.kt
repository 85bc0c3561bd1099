/*
 * The when covers every ExportMode case, so each new subtype needs its own branch before this
 * compiles.
 */
package unnamed

/** The name a mode goes by in an export's payload: its platform, or "none". */
object ZoneConverter {
    fun convert(mode: ExportMode): String = when (mode) {
        NullMode -> "none"
        is ExportMode.Platform -> mode.name
    }
}
