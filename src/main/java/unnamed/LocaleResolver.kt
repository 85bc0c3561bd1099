package unnamed

/** Another name for [LocaleMatcher] in LocalizedFlowBuilder. */
typealias LocaleResolver = LocaleMatcher
