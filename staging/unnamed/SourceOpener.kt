package unnamed

import java.nio.charset.Charset

object SourceOpener {
    suspend fun openSource(message: Message, charset: Charset): String {
        var effectiveCharset = charset
        val contentType = ContentTypes.of(message)
        val detected = if (contentType != null) CharsetLookup.charsetOf(contentType) else null
        // A charset declared in the content type overrides the argument, which is only a fallback.
        if (detected != null) {
            effectiveCharset = detected
        }
        val decoder = effectiveCharset.newDecoder()
        val body = message.body()
        val kotlinClass = ClassReference.factory.kotlinClass(ByteInput::class.java)
        // If the type lookup fails, the body is received using the class alone.
        val type = try {
            ClassReference.typeOf(ByteInput::class.java)
        } catch (e: Throwable) {
            null
        }
        val received = body.receive(AttributeType(kotlinClass, type))
        val source = received as ByteInput
        return TextDecoding.decode(decoder, source)
    }
}
