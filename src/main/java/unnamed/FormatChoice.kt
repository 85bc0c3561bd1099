/*
 * A stateless radio-button picker: it shows format's current choices and reports each click as a
 * copy of format with one property changed, leaving the others as they were.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/** Picks a stream format among the sample rates, sample sizes and channel counts streams run in. */
@Composable
fun FormatChoice(format: AudioFormat, onChange: (AudioFormat) -> Unit) {
    Column {
        Row {
            OptionsValidator.SAMPLE_RATES.forEach { rate ->
                RadioButton(format.sampleRate == rate, { onChange(format.copy(sampleRate = rate)) })
                Text("$rate Hz")
            }
        }
        Row {
            OptionsValidator.SAMPLE_SIZES.forEach { bits ->
                RadioButton(format.bits == bits, { onChange(format.copy(bits = bits)) })
                Text("$bits bits")
            }
            (1..2).forEach { channels ->
                RadioButton(format.channels == channels, { onChange(format.copy(channels = channels)) })
                Text(if (channels == 1) "Mono" else "Stereo")
            }
        }
    }
}
