package unnamed

import io.ktor.util.AttributeKey
import io.ktor.util.reflect.TypeInfo

/** Keys of the request attributes that the HTTP client sets. */
object AttributeKeys {
    /** The declared type of a request body (the client stores it under this name). */
    val typeInfo = AttributeKey<TypeInfo>("BodyTypeAttributeKey")
}
