/*
 * Serializable holder for six audio session settings, any of which may be null. Equality and
 * hashing cover all six fields. The second constructor takes a presence bitmask from
 * deserialization and fails unless all six fields were seen.
 */
package unnamed;

import kotlinx.serialization.internal.PluginExceptionsKt;

import java.util.Objects;

public final class PartialAudioSessionConfig {
    /**
     * Companion object, created once when the class is loaded.
     */
    public static final PartialAudioSessionConfigCompanion Companion = new PartialAudioSessionConfigCompanion();
    public final MicNoise micNoise;
    public final MicVolume micVolume;
    public final AudioConfigTarget audioConfigTarget;
    public final BufferSize bufferSize;
    public final Encoding encoding;
    public final AudioOutput audioOutput;

    public PartialAudioSessionConfig(MicNoise micNoise, MicVolume micVolume, AudioConfigTarget audioConfigTarget, BufferSize bufferSize, Encoding encoding, AudioOutput audioOutput) {
        this.micNoise = micNoise;
        this.micVolume = micVolume;
        this.audioConfigTarget = audioConfigTarget;
        this.bufferSize = bufferSize;
        this.encoding = encoding;
        this.audioOutput = audioOutput;
    }

    /**
     * The label printed here differs from the class name, so log searches should use this label.
     */
    public String toString() {
        return "ProtoPartialAudioSessionConfigValues(micNoise=" + this.micNoise + ", micVolume=" + this.micVolume + ", audioConfigTarget=" + this.audioConfigTarget + ", bufferSize=" + this.bufferSize + ", encoding=" + this.encoding + ", audioOutput=" + this.audioOutput + ")";
    }

    /**
     * Each null field contributes 0, and the fields are folded with factor 31 in declaration
     * order.
     */
    public int hashCode() {
        int result = this.micNoise == null ? 0 : this.micNoise.hashCode();
        result = result * 31 + (this.micVolume == null ? 0 : this.micVolume.hashCode());
        result = result * 31 + (this.audioConfigTarget == null ? 0 : this.audioConfigTarget.hashCode());
        result = result * 31 + (this.bufferSize == null ? 0 : this.bufferSize.hashCode());
        result = result * 31 + (this.encoding == null ? 0 : this.encoding.hashCode());
        result = result * 31 + (this.audioOutput == null ? 0 : this.audioOutput.hashCode());
        return result;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PartialAudioSessionConfig)) {
            return false;
        } else if (!Objects.equals(this.micNoise, ((PartialAudioSessionConfig)other).micNoise)) {
            return false;
        } else if (!Objects.equals(this.micVolume, ((PartialAudioSessionConfig)other).micVolume)) {
            return false;
        } else if (!Objects.equals(this.audioConfigTarget, ((PartialAudioSessionConfig)other).audioConfigTarget)) {
            return false;
        } else if (!Objects.equals(this.bufferSize, ((PartialAudioSessionConfig)other).bufferSize)) {
            return false;
        } else if (!Objects.equals(this.encoding, ((PartialAudioSessionConfig)other).encoding)) {
            return false;
        } else {
            return Objects.equals(this.audioOutput, ((PartialAudioSessionConfig)other).audioOutput);
        }
    }

    /**
     * seen0 has one bit per field, so 63 means all six low bits are set. For example, seen0 = 31
     * lacks bit 5 (audioOutput); 31 & 63 = 31 is not 63, so MissingFieldException is thrown with
     * the serializer's descriptor. Extra high bits are ignored by the mask.
     */
    public PartialAudioSessionConfig(int seen0, MicNoise micNoise, MicVolume micVolume, AudioConfigTarget audioConfigTarget, BufferSize bufferSize, Encoding encoding, AudioOutput audioOutput) {
        if (63 == (seen0 & 63)) {
            this.micNoise = micNoise;
            this.micVolume = micVolume;
            this.audioConfigTarget = audioConfigTarget;
            this.bufferSize = bufferSize;
            this.encoding = encoding;
            this.audioOutput = audioOutput;
        } else {
            PluginExceptionsKt.throwMissingFieldException(seen0, 63, PartialAudioSessionConfigSerializer.INSTANCE.getDescriptor());
            // The preceding call throws; this statement only ends the branch so the final fields
            // need no assignment on this path.
            throw null;
        }
    }
}
