package unnamed

import kotlinx.coroutines.flow.FlowCollector

class StringWrappingCollector(
    private val upstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    /**
     * Throws unless the value is a StringWrapper. The text is rewrapped inside a ListSource.
     */
    override suspend fun emit(value: Any?) {
        val text = (value as StringWrapper).text
        val source = ListSource(StringWrapper(text))
        upstream.emit(source)
    }

}
