/*
 * Serializable mic configuration value: a mic mode plus lists of enabled effects, available modes
 * in order, and available effects. serializers keeps one lazily built serializer per field, in
 * field order. The presence-mask constructor is the deserialization entry and demands all four
 * fields. Lists are stored as given, without copying.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;

import java.util.ArrayList;
import java.util.List;

public final class ProtoAndroidMicConfigValues {
   public static final MicConfigValuesCompanion Companion = new MicConfigValuesCompanion();
   /**
    * PUBLICATION mode lets concurrent first reads each build a serializer, but all of them then
    * see the first one stored.
    */
   public static final Lazy[] serializers;
   public final MicMode micMode;
   public final List enabledEffects;
   public final List orderedAvailableModes;
   public final List availableEffects;

   static {
      Lazy modeSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> MicMode.Companion.serializer());
      Lazy enabledSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(MicEffect.Companion.serializer()));
      Lazy modesSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(MicMode.Companion.serializer()));
      Lazy availableSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(MicEffect.Companion.serializer()));
      serializers = new Lazy[]{modeSerializer, enabledSerializer, modesSerializer, availableSerializer};
   }

   public ProtoAndroidMicConfigValues(MicMode micMode, ArrayList enabledEffects, ArrayList orderedAvailableModes, ArrayList availableEffects) {
      this.micMode = micMode;
      this.enabledEffects = enabledEffects;
      this.orderedAvailableModes = orderedAvailableModes;
      this.availableEffects = availableEffects;
   }

   public ProtoAndroidMicConfigValues(int presentFields, MicMode micMode, List enabledEffects, List orderedAvailableModes, List availableEffects) {
      // 15 sets one bit per field in declaration order. For example, presentFields 11 lacks bit 4
      // for orderedAvailableModes and is rejected.
      if (15 == (presentFields & 15)) {
         this.micMode = micMode;
         this.enabledEffects = enabledEffects;
         this.orderedAvailableModes = orderedAvailableModes;
         this.availableEffects = availableEffects;
         return;
      }
      PluginExceptionsKt.throwMissingFieldException(presentFields, 15, MicConfigValuesSerializer.INSTANCE.getDescriptor());
      // Reached only if the helper returns; the throw ends the constructor so the final fields
      // need no assignment on this path.
      throw null;
   }

   @Override
   public final String toString() {
      return "ProtoAndroidMicConfigValues(micMode=" + this.micMode + ", enabledEffects=" + this.enabledEffects + ", orderedAvailableModes=" + this.orderedAvailableModes + ", availableEffects=" + this.availableEffects + ")";
   }

   @Override
   public final int hashCode() {
      // Unlike equals, hashing dereferences every field, so all four must be non-null here. The
      // result is ((m·31 + e)·31 + o)·31 + a.
      int result = this.micMode.hashCode() * 31;
      int withEffects = (this.enabledEffects.hashCode() + result) * 31;
      int withModes = (this.orderedAvailableModes.hashCode() + withEffects) * 31;
      return this.availableEffects.hashCode() + withModes;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ProtoAndroidMicConfigValues) {
            ProtoAndroidMicConfigValues that = (ProtoAndroidMicConfigValues) other;
            // The mode must be the same reference. The lists use null-safe equals, so the same
            // elements in another order are unequal.
            if (this.micMode == that.micMode && Intrinsics.areEqual(this.enabledEffects, that.enabledEffects) && Intrinsics.areEqual(this.orderedAvailableModes, that.orderedAvailableModes) && Intrinsics.areEqual(this.availableEffects, that.availableEffects)) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }
}
