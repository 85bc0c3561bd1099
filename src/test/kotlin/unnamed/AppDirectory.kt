/*
 * Each test gets a temporary directory, and the app-directory system property is pointed at it
 * before anything reads it. Every store built here runs in its own coroutine scope, and that
 * scope's job is recorded in `jobs`. `closeStores` cancels these jobs and waits for them to end,
 * so a test can then read the files or open new stores on them. `close` cancels the jobs without
 * waiting, clears the property and deletes the directory. The store paths are lambdas that resolve
 * `AppPaths.directory` each time they are called, so they always follow the property set in
 * `init`.
 */
package unnamed

import androidx.datastore.core.DataStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.serialization.json.Json
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath

/**
 * A fresh app directory for one test (AppPaths reads it from the `app.dir` property), and the
 * settings and window stores built over it the way AppComponent.createJsonStoreImpl and
 * createWindowSettingsStoreImpl build them.
 */
class AppDirectory : AutoCloseable {
    /**
     * The directory name is unique, and the java.nio path is turned into an okio `Path` through
     * its string form.
     */
    val directory: Path = Files.createTempDirectory("app").toString().toPath()
    /**
     * Holds one job per store scope, in the order the stores were made; `closeStores` and `close`
     * both walk this list.
     */
    private val jobs = mutableListOf<Job>()

    /**
     * This runs while the object is being constructed, so the property is already set before any
     * store or test resolves a path under `AppPaths.directory`.
     */
    init {
        System.setProperty(AppPaths.DIRECTORY_PROPERTY, directory.toString())
    }

    /**
     * Resolves a relative name, which may include a subdirectory such as
     * "configs/audio-devices.json"; it creates no directories.
     */
    fun file(name: String): Path = directory.resolve(name)

    /**
     * Replaces the whole file with `text`, encoded as UTF-8.
     */
    fun write(name: String, text: String) = FileSystem.SYSTEM.write(file(name)) { writeUtf8(text) }

    /**
     * Reads the whole file as UTF-8; the file must already exist.
     */
    fun read(name: String): String = FileSystem.SYSTEM.read(file(name)) { readUtf8() }

    /**
     * The same legacy store feeds both the migration and its reader. The serializer and the
     * recovery both fall back to `JsonSettings.DEFAULT`. `clock` reaches only the migration's
     * `ClockReader`.
     */
    fun settingsStore(clock: ClockProvider = ClockProvider.instance): DataStore<JsonSettings> {
        val legacy = LegacyConnectionStore()
        val migration = SettingsMigration(legacy, LegacySettingsReader(legacy), ClockReader(clock))
        // This is a lambda, not a fixed path, so the directory is read only when the storage or
        // the recovery asks for it.
        val path = { AppPaths.directory.resolve("settings.json") }
        val serializer = JsonFileSerializer(json(), LazyHolder(SettingsSerializerSource), JsonSettings.DEFAULT)
        val storage = FileStorage(FileAccessDefaults.SYSTEM, serializer, SettingsPathProducer(path))
        val recovery = SettingsRecovery(path, FileAccessDefaults.SYSTEM, ProcessLocks.create(), JsonSettings.DEFAULT)
        // A single migration step wraps the settings migration, and the store's work runs in a
        // tracked scope from `scope()`.
        return JsonDataStore(storage, listOf(MigrationStep(listOf(migration), null)), CorruptionHandler(recovery), scope())
    }

    /** The main window's store, built the way AppComponent.createWindowSettingsStoreImpl builds it. */
    fun windowSettingsStore(clock: ClockProvider = ClockProvider.instance): DataStore<JsonWindowSettings> {
        // The window store's migration reads from its own fresh legacy store.
        val migration = PersistedWindowStore(LegacyConnectionStore(), ClockReader(clock))
        val path = { AppPaths.directory.resolve("main_window_settings.json") }
        val serializer = JsonFileSerializer(json(), LazyHolder(WindowSettingsSerializerSource), JsonWindowSettings.DEFAULT)
        val storage = FileStorage(FileAccessDefaults.SYSTEM, serializer, WindowSettingsPathProducer(path))
        val recovery = WindowSettingsRecovery(path, FileAccessDefaults.SYSTEM, ProcessLocks.create(), JsonWindowSettings.DEFAULT)
        return JsonDataStore(storage, listOf(MigrationStep(listOf(migration), null)), CorruptionHandler(recovery), scope())
    }

    /**
     * The new job goes into `jobs` before the scope is returned, so every store built through this
     * method can be stopped later; `Dispatchers.IO` carries the file work.
     */
    private fun scope() = CoroutineScope(Job().also { jobs += it } + Dispatchers.IO)

    /**
     * Starts from `Json.Default`, turns `explicitNulls` off and `ignoreUnknownKeys` on, and copies
     * every other option from the builder unchanged. Inside `with(builder)` the arguments read the
     * builder's own properties.
     */
    private fun json(): JsonInstance {
        val builder = JsonOptionsBuilder(Json.Default).apply {
            explicitNulls = false
            ignoreUnknownKeys = true
        }
        return with(builder) {
            JsonInstance(JsonOptions(encodeDefaults, ignoreUnknownKeys, isLenient, useArrayPolymorphism,
                allowStructuredMapKeys, explicitNulls, coerceInputValues, prettyPrint))
        }
    }

    /** The audio-device selection store, built the way AppComponent.createSelectionStoreImpl builds it. */
    fun audioDevicesStore(): DataStore<PersistedAudioDeviceSelectionConfigCollection> {
        val default = PersistedAudioDeviceSelectionConfigCollection.DEFAULT
        // Builds the same two option changes as `json()`, written inline here.
        val json = with(JsonOptionsBuilder(Json.Default).apply { explicitNulls = false; ignoreUnknownKeys = true }) {
            JsonInstance(JsonOptions(encodeDefaults, ignoreUnknownKeys, isLenient, useArrayPolymorphism,
                allowStructuredMapKeys, explicitNulls, coerceInputValues, prettyPrint))
        }
        // This file sits in the "configs" subdirectory, which must exist before a test writes it
        // directly.
        val path = { AppPaths.directory.resolve("configs/audio-devices.json") }
        val serializer = JsonFileSerializer(json, LazyHolder(AudioDevicesSerializerSource), default)
        val storage = FileStorage(FileAccessDefaults.SYSTEM, serializer, AudioDevicesPathProducer(path))
        val recovery = AudioDevicesRecovery(path, FileAccessDefaults.SYSTEM, ProcessLocks.create(), default)
        // The migration step holds an empty list, so this store runs no migration; its scope's job
        // is still added to `jobs`.
        return JsonDataStore(storage, listOf(MigrationStep(emptyList(), null)), CorruptionHandler(recovery),
            CoroutineScope(Job().also { jobs += it } + Dispatchers.IO))
    }

    /** Stops the stores made so far, which frees their files for new stores. */
    suspend fun closeStores() {
        // `cancelAndJoin` returns only after each store's job has completed. This is what lets a
        // test read a file or reopen a store right afterwards.
        jobs.forEach { it.cancelAndJoin() }
        // Emptied so that stores made after this call are tracked alone, and `close` does not
        // touch jobs that have already finished.
        jobs.clear()
    }

    override fun close() {
        // `close` is not a suspending function, so it only cancels the jobs and does not wait for
        // them.
        jobs.forEach { it.cancel() }
        System.clearProperty(AppPaths.DIRECTORY_PROPERTY)
        FileSystem.SYSTEM.deleteRecursively(directory)
    }
}
