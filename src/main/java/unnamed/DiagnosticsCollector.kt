/*
 * Builds a support report from system properties, the runtime and the app directory. formatter
 * formats it under the title "Diagnostics". Keys keep their insertion order because a
 * LinkedHashMap is passed.
 */
package unnamed

import java.io.File

/** Collects what support needs to know of this computer and the app, as a report. */
class DiagnosticsCollector(private val backoff: Backoff, private val formatter: ReportFormatter) {
    fun collect(): String {
        val runtime = Runtime.getRuntime()
        // Free space is read from the nearest existing ancestor of this directory, so a value is
        // found even before the directory itself exists.
        val directory = File(AppPaths.directory.toString())
        // shr 20 turns bytes into whole MiB, so 3,145,728 bytes shows as 3. The used memory is
        // total minus free, and it is shifted after the subtraction.
        return formatter.format("Diagnostics", linkedMapOf(
            "System" to "${System.getProperty("os.name")} ${System.getProperty("os.version")} (${System.getProperty("os.arch")})",
            "Java" to "${System.getProperty("java.version")} (${System.getProperty("java.vendor")})",
            "Processors" to runtime.availableProcessors(),
            "Memory" to "${runtime.totalMemory() - runtime.freeMemory() shr 20} of ${runtime.maxMemory() shr 20} MB used",
            "App directory" to directory,
            "Free disk space" to "${generateSequence(directory.absoluteFile) { it.parentFile }.first(File::exists).usableSpace shr 20} MB",
        ))
    }
}
