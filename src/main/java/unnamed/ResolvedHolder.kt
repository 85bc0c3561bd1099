package unnamed

/** A holder resolved in [scope], on top of the one its parent resolved ([holder]; null at the root). */
data class ResolvedHolder(val holder: ResolvedHolder?, val scope: ScopeHolder)
