package unnamed

import java.nio.charset.Charset

/** How a resource's text is read. */
data class DecodeOptions(val charset: Charset = Charsets.UTF_8)
