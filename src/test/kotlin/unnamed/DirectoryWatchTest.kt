/*
 * Checks the directory watch loop in two ways. On the real file system, it checks that a new file
 * in the app directory reaches the watcher callback. On virtual time, it checks that the loop
 * calls watch again one minute after each call returns.
 */
package unnamed

import java.nio.file.Path
import java.nio.file.WatchService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout
import okio.FileSystem
import kotlin.test.Test
import kotlin.test.assertEquals

class DirectoryWatchTest {

    @Test
    fun `a file created in the app directory is seen by the watcher`() = runBlocking {
        AppDirectory().use { app ->
            val seen = CompletableDeferred<Path>()
            // Runs off runBlocking's thread so the loop and the write loop below can proceed side
            // by side.
            val job = launch(Dispatchers.Default) { DirectoryWatchLoop(DirectoryWatcher { seen.complete(it) }).run() }
            // The watch is registered at some point after start: new files are made until one is seen.
            withTimeout(30_000) {
                var n = 0
                while (!seen.isCompleted) {
                    FileSystem.SYSTEM.write(app.file("new-${n++}.txt")) { writeUtf8("x") }
                    delay(200)
                }
            }
            job.cancel()
            // Both sides are resolved with toRealPath so that equivalent paths written differently
            // still compare equal.
            assertEquals(app.directory.toNioPath().toRealPath(), seen.await().parent.toRealPath())
        }
    }

    @Test
    fun `the watch re-arms a minute after each watch ends`() = runTest {
        AppDirectory().use {
            val starts = mutableListOf<Long>()
            val watcher = object : DirectoryWatcher() {
                override suspend fun watch(service: WatchService) {
                    starts += testScheduler.currentTime
                }
            }
            val job = launch { DirectoryWatchLoop(watcher).run() }
            testScheduler.advanceTimeBy(150_000)
            job.cancel()
            // watch returns at once, so 150 s of virtual time records starts at 0, 60 and 120 s;
            // the next would come at 180 s.
            assertEquals(listOf(0L, 60_000L, 120_000L), starts)
        }
    }
}
