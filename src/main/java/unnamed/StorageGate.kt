/*
 * Holds secret-store calls until the native library load has run, and does that load on the IO
 * dispatcher.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Lets calls into the secret store through once its native library has loaded (once, off the caller's thread). */
object StorageGate {
    private val library = lazy { JniStorage.load() }

    suspend fun await() {
        // Overlapping first calls wait on the synchronized lazy, while later calls skip the
        // dispatch; a load that throws leaves the lazy unset, so the next await tries again.
        if (!library.isInitialized()) withContext(Dispatchers.IO) { library.value }
    }
}
