/*
 * Plain holders that wire a session together. SessionComponent groups the JSON, the service bundle
 * and the parsers. Each per-session service holds the PeerSession it works over, while the clock,
 * audio and pipeline adapters hold their own sources. None of these classes does work of its own
 * here.
 */
package unnamed

import kotlinx.serialization.json.Json

/*
 * What a session component hands to the session's handlers: the session's JSON, its services over
 * the session (each over the one [PeerSession]) and the connection parsers.
 */

class SessionComponent(val json: Json, val services: ServiceBundle, val parsers: ConnectionParsers)

/**
 * The caller builds every field; the bundle only groups them.
 */
class ServiceBundle(
    val store: SessionStore,
    val metadata: MetadataHolder,
    val metadataReader: MetadataReader,
    val records: ConnectionRecords,
    val events: EventEmitter,
    val devices: DeviceScanner,
    val throttle: ThrottleLimiter,
    val clock: ClockAdapter,
    val audio: AudioSourceAdapter,
    val pipeline: ConnectionPipeline,
    val stub: ServiceStub,
)

class SessionStore(val session: PeerSession)

/**
 * Holds the settings repository as well as the session.
 */
class MetadataHolder(val session: PeerSession, val settings: SettingsRepository)

class MetadataReader(val session: PeerSession)

class ConnectionRecords(val session: PeerSession)

class EventEmitter(val session: PeerSession)

class DeviceScanner(val session: PeerSession)

class ThrottleLimiter(val session: PeerSession)

class ClockAdapter(val clock: TimeReference)

class AudioSourceAdapter(val provider: AudioSourceProvider)

/**
 * Joins the audio source, the client gateway and the request-id generator.
 */
class ConnectionPipeline(val audio: AudioSource, val gateway: ClientGateway, val ids: RequestIdGenerator)

class ClientGateway(val timers: TimerSource)

class RequestIdGenerator

class ServiceStub

/** The parsers of connection specs a session knows. */
class ConnectionParsers(val parsers: Set<ConnectionParser>)

class ConnectionParser

/** Makes the session's clients. */
class ClientFactory
