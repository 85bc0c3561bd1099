package unnamed

/** The first commit's name for [LocaleMatcher] in LocalizedFlowBuilder. */
typealias LocaleResolver = LocaleMatcher
