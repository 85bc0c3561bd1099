/*
 * Collects the owner's dispatcher as a flow, passing every element, cast to PageController, to one
 * shared collector instance.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

public class BackgroundRefresher<T, K>(
    private val owner: RefreshOwner<T, K>,
) {
    public suspend fun run() {
        val flow = owner.dispatcher as Flow<K>
        val collector = LabelChangePageLoadCoroutine(owner)
        flow.collect { collector(it as PageController?) }
    }
}
