/*
 * One call: a media key request goes in and its response comes out.
 */
package unnamed

/** This computer's devices the phone controls. */
interface DeviceService {
    suspend fun sendMediaKey(request: SendMediaKeyRequest): SendMediaKeyResponse
}
