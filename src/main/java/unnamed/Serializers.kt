/*
 * The component argument is ignored; each call returns a new SerializerConfig.
 */
package unnamed

/** Makes AudioConnectComponent's dispatcher providers: a new one on each call. */
object Serializers {
    @JvmStatic
    fun create(@Suppress("UNUSED_PARAMETER") component: ScopedComponent): SerializerConfig = SerializerConfig()
}
