/*
 * Local server facade with a second constructor that takes its client from a spec writer.
 */
package unnamed

/** The local server facade as AppComponent2 names it (key v5e). */
open class LegacySpecStore(server: LocalServerImpl, host: DispatcherHost, clock: ClockReader, client: LocalServerClient) :
    LocalServerFacade(server, host, clock, client) {
    constructor(server: LocalServerImpl, host: DispatcherHost, clock: ClockReader, writer: SpecWriter) :
        this(server, host, clock, writer.client)
}
