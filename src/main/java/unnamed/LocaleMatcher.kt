package unnamed

import java.util.Locale

/** Checks translations: each of [getters] gives one text of the app in a locale. */
class LocaleMatcher(val getters: List<(Locale) -> String>) {

    /**
     * For each of [locales], in order, the texts that read the same there as in [base] (left
     * untranslated); locales with none are left out.
     */
    fun untranslated(base: Locale, locales: List<Locale>): List<LocaleEntries> =
        sequence { with(LocalizedFlowBuilder(ArrayList(locales), this@LocaleMatcher, base)) { build() } }
            .map { it as LocaleEntries }.toList()
}
