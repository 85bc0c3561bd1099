package unnamed

import kotlinx.coroutines.flow.FlowCollector

class StringWrappingCollector(
    private val upstream: ValueCollector,
) : ValueCollector {

    /**
     * Throws unless the value is a StringMessage. The text is rewrapped inside a ListSource.
     */
    override suspend fun emit(value: Any?) {
        val text = (value as StringMessage).text
        val source = ListSource(StringMessage(text))
        upstream.emit(source)
    }

}
