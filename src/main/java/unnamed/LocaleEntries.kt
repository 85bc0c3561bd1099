package unnamed

import java.util.Locale

/** The texts that read the same in [locale] as in the base locale. */
data class LocaleEntries(val results: List<CollectorState>, val locale: Locale)
