/*
 * Appends text to an assembler's data buffer as UTF-8, after any data already written.
 */
package unnamed

import kotlinx.io.writeString

/** Writes the data of a request payload. */
object PayloadWriters {
    fun writeData(builder: PayloadAssembler, text: String) = builder.data.writeString(text)
}
