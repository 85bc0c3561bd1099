/*
 * Wraps DataStore's ReplaceFileCorruptionHandler. On a CorruptionException the store calls it to
 * get a value, then writes that value over the unreadable file.
 */
package unnamed

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler

/** What a store does with a file it cannot read: [replacement] writes the value [produceNewData] gives in its place. */
class CorruptionHandler<T>(produceNewData: (CorruptionException) -> T) {
    val replacement: ReplaceFileCorruptionHandler<T> = ReplaceFileCorruptionHandler(produceNewData)
}
