package unnamed

import androidx.datastore.core.Storage
import androidx.datastore.core.okio.OkioSerializer
import androidx.datastore.core.okio.OkioStorage
import okio.FileSystem
import okio.Path

/** A store's file: the one [producePath] names on [fileSystem], read and written by [serializer]. */
class FileStorage<T>(
    fileSystem: FileSystem,
    serializer: OkioSerializer<T>,
    producePath: () -> Path,
) : Storage<T> by OkioStorage(fileSystem, serializer, producePath = producePath)
