package unnamed

/** What makes two resolutions the same: equal keys share one resolved entry. */
data class ResolveKey(
    val source: String,
    val parameters: Map<String, String>,
    val mode: ResolveTarget.Mode,
    val settings: ResolveSettings,
    val extras: ResolveTarget.Extras?,
)
