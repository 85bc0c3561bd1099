/*
 * Checks DeleteStoredValueAction against JniStorage inside an AppDirectory that is closed at the
 * end. Deleting a stored key succeeds and leaves the program's other keys in place. Deleting the
 * same key again raises StorageError.NoEntry through Arrow's either.
 */
package unnamed

import arrow.core.Either
import arrow.core.raise.either
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.test.runTest

class SecretStoreTest {
    @Test
    fun `deleting a stored secret removes it and a missing one raises its mapped error`() = runTest {
        AppDirectory().use {
            val service = "desktop" // the stand-in keeps one program's secrets, whatever the service
            JniStorage.setValue(service, "token", "app", "s3cret")
            JniStorage.setValue(service, "other", "app", "kept")
            // The action raises into the either block's Raise scope, so success reads as
            // Right(Unit) and a raised error reads as Left.
            assertEquals(Either.Right(Unit), either<StorageError, Unit> { DeleteStoredValueAction("token", this) })
            assertNull(JniStorage.getValue(service, "token", "app"))
            assertEquals("kept", JniStorage.getValue(service, "other", "app"))
            // The key was removed above, so the second delete finds no entry, and that case is
            // mapped to NoEntry.
            assertEquals(Either.Left(StorageError.NoEntry), either<StorageError, Unit> { DeleteStoredValueAction("token", this) })
        }
    }
}
