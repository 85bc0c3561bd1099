package unnamed

import io.ktor.server.application.Application

/** An application module: [block] sets up the application, given the class loader its code comes from. */
class PluginEntry(val block: suspend (Application, ClassLoader) -> Unit)
