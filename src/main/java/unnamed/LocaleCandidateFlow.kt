/*
 * Lazily yields a CollectorState for each owner getter that returns the same text for both
 * locales, in getter order.
 */
package unnamed

import java.util.Locale

internal class LocaleCandidateFlow(
    private val owner: LocaleMatcher, private val primaryLocale: Locale, private val secondaryLocale: Locale
) {
    suspend operator fun SequenceScope<CollectorState>.invoke() {
        val candidates = owner.getters
        val size = candidates.size

        for (i in 0..<size) {
            val getText = candidates[i]
            val text1 = getText(primaryLocale)
            val text2 = getText(secondaryLocale)
            // Equal but blank results are skipped.
            if (!text1.isBlank() && !text2.isBlank() && text1 == text2) {
                yield(CollectorState(text2))
            }
        }
    }
}
