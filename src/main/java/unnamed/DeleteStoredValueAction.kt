/*
 * Waits for the storage gate, deletes the key through JNI, and raises errors only when some are
 * returned.
 */
package unnamed


internal suspend inline fun DeleteStoredValueAction(key: String, storage: ErrorRaiser) {
    StorageGate.await()
    val errors = JniStorage.deleteValue(SECRET_SERVICE, key, "app")
        ?.let { StorageErrors.fromJni(it) } ?: return

    storage.raise(errors)
}
