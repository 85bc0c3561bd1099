/*
 * Pulls the route and the data bytes out of incoming request payloads; route, readBytes and body
 * are alternative entry points to the same two readers. The route is read from a copy of the
 * metadata, leaving the payload's own metadata unconsumed, while the data read consumes bytes, so
 * a second read sees only what is left.
 */
@file:OptIn(ExperimentalMetadataApi::class)

package unnamed

import io.rsocket.kotlin.ExperimentalMetadataApi
import io.rsocket.kotlin.metadata.RoutingMetadata
import io.rsocket.kotlin.metadata.read
import kotlinx.io.readByteArray

// The route and the data of a request payload.

/** The first route tag of [input]'s routing metadata; empty when it has none. */
fun routeOf(input: ResourceEvent): String =
    input.metadata?.copy()?.read(RoutingMetadata)?.tags?.firstOrNull() ?: ""

fun route(event: ResourceEvent): String = routeOf(event)

/** The first [count] bytes of [input]'s data, all of it when [count] is -1; [format] decodes them after. */
fun readRequestData(input: ResourceEvent, count: Int, format: JsonCodec): ByteArray =
    if (count == -1) input.data.readByteArray() else input.data.readByteArray(count)

fun ResourceEvent.readBytes(count: Int, format: JsonCodec): ByteArray = readRequestData(this, count, format)

fun body(event: ResourceEvent, count: Int, json: JsonCodec): ByteArray = readRequestData(event, count, json)
