package unnamed

import java.util.Properties
import okio.FileSystem

/**
 * Stand-in for the native binding to the operating system's secret store (keychain, credential
 * manager). It keeps the secrets in `secrets.properties` under [AppPaths.directory], one entry per
 * account and key: the file is this program's alone, so the service (the program's id) is not kept. Like the binding, a call answers null when it went through and a
 * [StorageError.jniCode] when it did not.
 */
object JniStorage {
    private val file get() = AppPaths.directory.resolve("secrets.properties")

    /** The binding loads its native library here; the file needs only its directory. */
    fun load() {
        FileSystem.SYSTEM.createDirectories(AppPaths.directory)
    }

    @Synchronized
    fun setValue(service: String, key: String, account: String, value: String): Int? {
        write(read().apply { setProperty("$account/$key", value) })
        return null
    }

    @Synchronized
    fun getValue(service: String, key: String, account: String): String? = read().getProperty("$account/$key")

    @Synchronized
    fun deleteValue(service: String, key: String, account: String): Int? {
        val secrets = read()
        secrets.remove("$account/$key") ?: return StorageError.NoEntry.jniCode
        write(secrets)
        return null
    }

    private fun read() = Properties().apply {
        if (FileSystem.SYSTEM.exists(file)) FileSystem.SYSTEM.read(file) { load(inputStream()) }
    }

    private fun write(secrets: Properties) {
        FileSystem.SYSTEM.createDirectories(AppPaths.directory)
        FileSystem.SYSTEM.write(file) { secrets.store(outputStream(), null) }
    }
}
