/*
 * Takes the key out of an entry's JSON text.
 */
package unnamed

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object EntryDecoder {
    /** Decodes an entry's JSON object; its "key" member, absent or null, gives a null key. */
    fun decode(content: String): Any? {
        // Throws if the text is not a JSON object.
        val key = Json.parseToJsonElement(content).jsonObject["key"]
        // A non-primitive key, such as an object, throws; a number key 5 gives "5".
        return DecodedEntryKey(if (key == null || key is JsonNull) null else key.jsonPrimitive.content)
    }
}
