/*
 * For each locale variation in list order, collects all candidates from a LocaleCandidateFlow and
 * yields them with that variation, skipping variations with no candidates.
 */
package unnamed

import java.util.Locale

class LocalizedFlowBuilder(
    val locales: ArrayList<Locale>,
    val owner: LocaleResolver,
    val locale: Locale

) {
    suspend fun SequenceScope<Any?>.build() {
        for (variation: Locale in locales) {
            val results = sequence { with(LocaleCandidateFlow(owner, locale, variation)) { invoke() } }.toList()
            if (results.isNotEmpty()) {
                yield(LocaleEntries(results, variation))
            }
        }
    }
}
