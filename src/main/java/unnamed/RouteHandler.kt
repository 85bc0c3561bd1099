/*
 * Routes an incoming RSocket payload by its route string to one branch, and each branch returns a
 * reply payload. Every branch calls handler.check with its route object first, so anything check
 * throws is raised before the payload bytes are read. The branch then passes those bytes and the
 * request serializer to format.a, gets a result from a service or builds one itself, and hands the
 * response serializer and result to format.a inside respond. respond writes the returned bytes
 * into a ByteStream and finishes it into the reply.
 */
package unnamed

import io.rsocket.kotlin.payload.Payload
import kotlinx.io.readByteArray

class RouteHandler(
	private val handler: RouteGuard,
	private val format: JsonCodec,
	private val services: Services,
) {
	/**
	 * The route comes from routeOf(input) and is matched by exact string; each branch yields the
	 * Payload that respond returns.
	 */
	suspend operator fun invoke(encoder: Encoder, input: Payload): Payload {
		return when (val route = routeOf(input)) {
			"testing.exception" -> {
				handler.check(TestingExceptionRoute)

				// The result is dropped, but readByteArray still consumes the payload data before
				// the simulated failure.
				format.a(TestingExceptionRequest.serializer(), input.data.readByteArray())

				// This propagates out of invoke before respond is reached, so no ByteStream is
				// created for this route.
				throw IllegalStateException("Simulated")
			}

			"init.waitAuth" -> {
				handler.check(WaitAuthRoute)
				val request = format.a(WaitAuthRequest.serializer(), input.data.readByteArray())
				// The service call finishes before respond starts, so a failing service throws
				// before any builder is allocated.
				val result = services.initializer.waitAuth(request)
				respond {
					format.a(WaitAuthResponse.serializer(), result)
				}
			}

			"sessions.changeAudioDevice" -> {
				handler.check(ChangeAudioDeviceRoute)
				val request = format.a(ChangeAudioDeviceRequest.serializer(), input.data.readByteArray())
				// Session routes in this group go through services.sessionService(), a call; the
				// later ones use the services.sessions property.
				val result = services.sessionService().changeAudioDevice(request)
				respond {
					format.a(ChangeAudioDeviceResponse.serializer(), result)
				}
			}

			"device.isOpenSlPerformanceModeSupported" -> {
				handler.check(OpenSlPerformanceModeRoute)
				format.a(OpenSlPerformanceModeRequest.serializer(), input.data.readByteArray())
				// The request is passed to format.a only for its side effects and then discarded;
				// the response is built with its default constructor, whatever the request held.
				val result = OpenSlPerformanceModeResponse()
				respond {
					format.a(OpenSlPerformanceModeResponse.serializer(), result)
				}
			}

			"sessions.enableOrDisable" -> {
				handler.check(EnableOrDisableRoute)
				val request = format.a(EnableOrDisableRequest.serializer(), input.data.readByteArray())
				val result = services.sessionService().enableOrDisable(request)
				respond {
					format.a(EnableOrDisableResponse.serializer(), result)
				}
			}

			"init.getServerConfig" -> {
				handler.check(GetServerConfigRoute)
				val request = format.a(GetServerConfigRequest.serializer(), input.data.readByteArray())
				val result = services.initializer.getServerConfig(request)
				respond {
					format.a(GetServerConfigResponse.serializer(), result)
				}
			}

			"sessions.updateName" -> {
				handler.check(UpdateNameRoute)
				val request = format.a(UpdateNameRequest.serializer(), input.data.readByteArray())
				val result = services.sessionService().updateName(request)
				respond {
					format.a(UpdateNameResponse.serializer(), result)
				}
			}

			"testing.request" -> {
				handler.check(TestingRequestRoute)
				val request = format.a(TestingRequest.serializer(), input.data.readByteArray())
				// The response echoes request.value unchanged, so whatever value is sent is the
				// value returned.
				val result = TestingResponse(request.value)
				respond {
					format.a(TestingResponse.serializer(), result)
				}
			}

			"sender.createSenderSession" -> {
				handler.check(CreateSenderSessionRoute)
				// From this route on, payloads are read through readRequestData with -1 and format
				// instead of readByteArray on the raw data.
				val request = format.a(CreateSenderSessionRequest.serializer(), readRequestData(input, -1, format))
				val result = services.sender.createSenderSession(request)
				respond {
					format.a(CreateSenderSessionResponse.serializer(), result)
				}
			}

			"health.checkLatency" -> {
				handler.check(CheckLatencyRoute)
				// As with the OpenSL route, the request is read and dropped; only the timestamp
				// below depends on handling.
				format.a(CheckLatencyRequest.serializer(), readRequestData(input, -1, format))
				// The response wraps the clock's now(), taken when the request is handled.
				val result = CheckLatencyResponse(Timestamp(ClockProvider.instance.now()))
				respond {
					format.a(CheckLatencyResponse.serializer(), result)
				}
			}

			"sessions.generateSessionId" -> {
				handler.check(GenerateSessionIdRoute)
				val request = format.a(GenerateSessionIdRequest.serializer(), readRequestData(input, -1, format))
				val result = services.sessions.generateSessionId(request)
				respond {
					format.a(GenerateSessionIdResponse.serializer(), result)
				}
			}

			"sessions.stop" -> {
				handler.check(StopSessionRoute)
				val request = format.a(StopSessionRequest.serializer(), readRequestData(input, -1, format))
				val result = services.sessions.stop(request)
				respond {
					format.a(StopSessionResponse.serializer(), result)
				}
			}

			"device.sendMediaKey" -> {
				handler.check(SendMediaKeyRoute)
				val request = format.a(SendMediaKeyRequest.serializer(), readRequestData(input, -1, format))
				val result = services.device.sendMediaKey(request)
				respond {
					format.a(SendMediaKeyResponse.serializer(), result)
				}
			}

			"sender.sendAudio" -> {
				handler.check(SendAudioRoute)
				val request = format.a(SendAudioRequest.serializer(), readRequestData(input, -1, format))
				val result = services.sender.sendAudio(request)
				respond {
					format.a(SendAudioResponse.serializer(), result)
				}
			}

			"receiver.createReceiverSession" -> {
				handler.check(CreateReceiverSessionRoute)
				val request = format.a(CreateReceiverSessionRequest.serializer(), readRequestData(input, -1, format))
				val result = services.receiver.createReceiverSession(request)
				respond {
					format.a(CreateReceiverSessionResponse.serializer(), result)
				}
			}

			"sessions.updatePartialSpec" -> {
				handler.check(UpdatePartialSpecRoute)
				val request = format.a(UpdatePartialSpecRequest.serializer(), readRequestData(input, -1, format))
				val result = services.sessions.updatePartialSpec(request)
				respond {
					format.a(UpdatePartialSpecResponse.serializer(), result)
				}
			}

			"sessions.awaitCancellation" -> {
				handler.check(AwaitCancellationRoute)
				val request = format.a(AwaitCancellationRequest.serializer(), readRequestData(input, -1, format))
				val result = services.sessions.awaitCancellation(request)
				respond {
					format.a(AwaitCancellationResponse.serializer(), result)
				}
			}

			"device.changeOsVolume" -> {
				handler.check(ChangeOsVolumeRoute)
				val request = format.a(ChangeOsVolumeRequest.serializer(), readRequestData(input, -1, format))
				// The requested level is read but not applied here
				request.volume.level
				// The response is referenced as a single object rather than constructed, so every
				// reply on this route carries the same value.
				val result = ChangeOsVolumeResponse
				respond {
					format.a(ChangeOsVolumeResponse.serializer(), result)
				}
			}

			else -> throw IllegalStateException("Unknown route: $route")
		}
	}

	// Builds the response payload, closing the builder if encoding or writing fails
	private inline fun respond(encode: () -> ByteArray): Payload {
		// Because respond is inline, encode runs in the caller's branch, and the return below
		// exits respond with the finished payload.
		val builder = ByteStream()
		try {
			builder.data.write(encode())
			return builder.finish()
		} catch (e: Throwable) {
			builder.close()
			throw e
		}
	}
}
