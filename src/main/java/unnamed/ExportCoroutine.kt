/*
 * Writes an export exchange to the output as up to three JSON frames. Each frame is passed to
 * StreamUtils.mark and then written: a payload built from the request, the body of the result
 * received from otherId, and a default ExportOptions frame only when that body marks options as
 * forced. lastId is read on every run, whether or not options are forced.
 */
package unnamed

import java.io.OutputStream

class ExportCoroutine(
    private val owner: ExportOwner,
    private val request: ExportRequest,
    private val output: OutputStream,
    private val otherId: TaskChannel,
    private val lastId: TaskChannel,
) {
    suspend operator fun invoke(): ExportOptions? {
        val json = owner.codec

        val initData = ExportPayload(
            format = request.target.name,
            cache = request.cache.toString(),
            frame = request.frame.toString(),
            background = ZoneConverter.convert(request.mode),
            render = request.render,
            size = Dimensions(request.target.name, request.target.size)
        )
        val initBytes = json.encode(
            SerializerLookup.find(SerializerModules.shared, TypeLookup.typeOf(ExportPayload::class.java)) as ValueSerializer<ExportPayload>,
            initData
        )
        StreamUtils.mark(output, initBytes)
        output.write(initBytes)

        // Suspends until otherId yields. An element that is not an ExportResult fails the cast
        // with a ClassCastException, after the payload has already been written.
        val exportResult = otherId.next() as ExportResult
        val bodyBytes = json.encode(
            SerializerLookup.find(SerializerModules.shared, TypeLookup.typeOf(ExportBody::class.java)) as ValueSerializer<ExportBody>,
            exportResult.body
        )
        StreamUtils.mark(output, bodyBytes)
        output.write(bodyBytes)

        val options = lastId.next() as ResponseInfo
        val forced = exportResult.body.options?.forced == true
        if (forced) {
            // A NullMode request never counts as requesting, so the code throws only when a
            // non-null, non-desktop request mode meets a desktop response mode.
            val requesting = if (request.mode !is NullMode) !DesktopCheck.check(request.mode) else false
            val response = options.mode
            if (requesting && DesktopCheck.check(response)) throw IllegalStateException("Right now, the desktop doesn't force options")
            val outOptions = ExportOptions()
            val optionBytes = json.encode(
                SerializerLookup.find(SerializerModules.shared, TypeLookup.typeOf(ExportOptions::class.java)) as ValueSerializer<ExportOptions>,
                outOptions
            )
            StreamUtils.mark(output, optionBytes)
            output.write(optionBytes)
            return outOptions
        }

        return null
    }
}
