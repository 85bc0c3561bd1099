/*
 * Tracks the new output's type name, then writes that output to the sink.
 */
package unnamed

class AudioOutputTypeUpdater(
    private val settings: AudioSettings,
    private val sink: AudioOutputSink,
    private val change: AudioChange
) {

    suspend fun invoke() {
        // Throws ClassCastException unless change is a ChangeRecord.
        val changeData = change as ChangeRecord
        val type = changeData.output.typeName

        Logger.track("settings", "change_audio_output_type", type)
        sink.write(changeData.output)
    }

}
