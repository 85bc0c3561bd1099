package unnamed

import unnamed.MatchingStep as CollectWithFallback

/**
 * Applies each matching item in order, recording it in [result], and returns the final value.
 */
class CollectMatching(
	private val items: List<CollectWithFallback>,
	private val result: ArrayList<Any>
) {
	suspend operator fun invoke(input: Any?): Any? {
		var current = input
		for (item in items) {
			// Each test sees the value left by earlier matches, so order matters.
			if (item.matches(current)) {
				// Recorded before apply, so an item stays listed even if apply throws.
				result += CompletionCoroutine(item, null)
				current = item.apply(current)
			}
		}
		return current
	}
}
