/*
 * Reads an HTTP response body as text. It decodes with the Content-Type charset when the header
 * names one and falls back to the caller's charset otherwise. The body is requested as a
 * kotlinx.io Source through the call's typed body API and decoded in one step.
 */
package unnamed

import io.ktor.client.statement.HttpResponse
import io.ktor.http.charset
import io.ktor.http.contentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.charsets.decode
import java.nio.charset.Charset
import kotlin.jvm.internal.Reflection
import kotlinx.io.Source

object SourceOpener {
    suspend fun openSource(message: HttpResponse, charset: Charset): String {
        var effectiveCharset = charset
        val contentType = message.contentType()
        val detected = if (contentType != null) contentType.charset() else null
        if (detected != null) {
            effectiveCharset = detected
        }
        val decoder = effectiveCharset.newDecoder()
        val body = message.call
        val kotlinClass = Reflection.getOrCreateKotlinClass(Source::class.java)
        // If building the full type fails, TypeInfo is built from the class alone with a null
        // type.
        val type = try {
            Reflection.typeOf(Source::class.java)
        } catch (e: Throwable) {
            null
        }
        val received = body.bodyNullable(TypeInfo(kotlinClass, type))
        val source = received as Source
        return decoder.decode(source)
    }
}
