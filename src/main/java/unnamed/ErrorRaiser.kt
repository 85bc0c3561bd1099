package unnamed

import arrow.core.raise.Raise

/** Where a failed call into the secret store raises its [StorageError]. */
typealias ErrorRaiser = Raise<StorageError>
