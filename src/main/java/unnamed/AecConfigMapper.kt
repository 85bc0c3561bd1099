/*
 * Converts each incoming AecState into an AudioConfigState and forwards it to the wrapped
 * collector. A null config is not dropped: it is passed on as AudioConfigState(null).
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class AecConfigMapper(private val upstream: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The cast throws ClassCastException if the flow delivers anything other than an AecState.
        val aecConfig = (value as AecState).config
        val mapEffect = { effect: EffectType ->
            when (effect) {
                EffectType.AutomaticGainControl -> AudioEffect.AutomaticGainControl
                EffectType.EchoCanceller -> AudioEffect.EchoCanceller
                EffectType.NoiseSuppressor -> AudioEffect.NoiseSuppressor
            }
        }
        val mapMode = AudioMapping::toDevice

        val audioConfig = aecConfig?.let {
            // The last argument maps every EffectType entry, so it always holds all three effects,
            // whatever the config has enabled.
            AudioConfig(
                mapMode(it.device),
                it.effects.map(mapEffect),
                it.devices.items.map(mapMode),
                EffectType.entries.map(mapEffect)
            )
        }
        val pt = AudioConfigState(audioConfig)

        upstream.emit(pt)
    }
}
